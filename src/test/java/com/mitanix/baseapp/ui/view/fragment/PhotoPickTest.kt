/*
 * Hosts a minimal BaseSwpFragment, opens its gallery sheet and answers the gallery pick with an 80
 * by 40 JPEG. It then runs the real UCropActivity on the crop request the fragment starts and
 * feeds the crop's result back to the fragment. The request must ask for a 1:1 aspect ratio.
 * takenImageCallback must receive the Uri that UCrop.getOutput reads from that same request.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.TestBinding
import com.mitanix.baseapp.host
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.idleMain
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import eu.dralania.swp.park125.R
import java.io.File
import main.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picture picked from the sheet's gallery button comes back cropped square (uCrop at 1:1). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class PhotoPickTest {
    class PhotoViewModel : BaseFragmentViewModel()

    /**
     * The fragment's view is a bare FrameLayout held by a TestBinding, and taken keeps the last
     * Uri passed to takenImageCallback.
     */
    class PhotoFragment : BaseSwpFragment<TestBinding, PhotoViewModel>(PhotoViewModel::class, 0) {
        override val screenName: String? = null
        var taken: Uri? = null
        override val takenImageCallback: (Uri) -> Unit = { taken = it }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).also { binding = TestBinding(it) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pickedPictureIsCroppedSquare() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { modules(module { single { MainViewModel() }
            single { FirebaseAnalytics.getInstance(app) }; viewModel { PhotoViewModel() } }) }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = File(app.cacheDir, "wide.jpg")
        // The JPEG is wider than tall; the test checks only the crop request's 1:1 ratio, not the
        // output size.
        picture.outputStream().use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val fragment = host(PhotoFragment())
        val activity = shadowOf(fragment.requireActivity())

        fragment.galleryBottomSheet.show()
        fragment.galleryBottomSheet.findViewById<View>(R.id.openGallery)!!.performClick()
        // The sheet's button must start a gallery pick for a result, which is read back from the
        // activity shadow.
        val pick = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The picked file comes back as a file Uri with RESULT_OK, and idleMain runs before the
        // next started activity is read.
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idleMain()

        val cropRequest = activity.nextStartedActivityForResult.intent
        // Extras missing from the request would read as the 0f default and fail the check.
        assertEquals(listOf(1f, 1f), listOf(UCrop.EXTRA_ASPECT_RATIO_X, UCrop.EXTRA_ASPECT_RATIO_Y).map { cropRequest.getFloatExtra(it, 0f) })
        // UCropActivity is really created with the crop request, and its result code and intent
        // are passed back as the fragment's activity result.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        activity.receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idleMain()
        assertEquals(UCrop.getOutput(cropRequest), fragment.taken)
    }
}
