/*
 * Builds ThumbnailGalleryAdapter with one content URI marked as uploading, submits a local and a
 * remote image, and creates and binds a holder for each position by hand. It then checks which
 * holder shows the spinner. It also checks that the delete icon and the card report the image
 * bound to their holder.
 */
package content

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.adapter.ThumbnailGalleryAdapter
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The thumbnail strip: a spinner on the image still uploading, delete and tap report their image. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThumbnailStripTest {
    @Test
    fun uploadingThumbShowsSpinnerAndDeleteReportsImage() {
        // Material components inflate only under a MaterialComponents theme, which the plain test
        // application does not set.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light)
        val deleted = mutableListOf<Image>()
        val tapped = mutableListOf<Image>()
        // The first argument lists the URIs still uploading, and image 1 has that URI.
        val adapter = ThumbnailGalleryAdapter(listOf("content://photo/1"), onItemClick = { tapped += it }, onDeleteItemClick = { deleted += it })
        // Image 2 has only a url, so it is not among the uploading URIs.
        adapter.submitList(listOf(Image(id = 1, uri = "content://photo/1"), Image(id = 2, url = "http://files.example/2.png")))

        // Holders are created and bound directly, without a RecyclerView, using view type 0 for
        // both.
        val holders = (0..1).map { position ->
            adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals(View.VISIBLE, holders[0].progressBar.visibility)
        assertEquals(View.GONE, holders[1].progressBar.visibility)
        // Delete on the second holder and a tap on the first holder's card each report that
        // holder's image.
        holders[1].deleteIcon.performClick()
        holders[0].cardView.performClick()
        assertEquals(2L, deleted.single().id)
        assertEquals(1L, tapped.single().id)
    }
}
