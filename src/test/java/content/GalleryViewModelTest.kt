package content

import android.app.Application
import android.os.Bundle
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import gallery.codec.GalleryJsonCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gallery dialog's arguments, encoded as GalleryDialogFragment does, open at the tapped image. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryViewModelTest {
    @Test
    fun opensAtTappedImageAndFollowsPages() {
        BuildingConfig.appFamily = AppFamily.SWP
        val images = listOf(Image(url = "http://x/1.png", id = 1), Image(url = "http://x/2.png", id = 2), Image(url = "http://x/3.png", id = 3))
        val args = Bundle().apply { putString("galleryJson", GalleryJsonCodec.encode(Gallery(images, initialPosition = 1))) }
        val vm = GalleryViewModel(args)
        vm.galleryCaption.observeForever { }

        assertEquals(3, vm.images.value?.size)
        assertEquals(1, vm.currentPage.value)
        assertEquals("2 / 3", vm.galleryCaption.value.toString())
        vm.onPageSelected(2)
        assertEquals("3 / 3", vm.galleryCaption.value.toString())
    }
}
