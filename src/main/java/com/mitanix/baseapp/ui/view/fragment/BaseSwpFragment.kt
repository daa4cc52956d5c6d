/*
 * Provides a shared fragment base that adds analytics screen reporting, a styled snackbar for
 * view-model messages, an optional offline screen and a photo flow built on Activity Result
 * launchers. A photo request starts from takePhoto or pickFromGallery (or the bottom sheet), which
 * store the callback and force flag on the view model, ask for a permission if it is missing, then
 * launch the picker. Results come back through onPhotoResult: camera results go through a square
 * UCrop crop that returns in onActivityResult, while gallery results are delivered straight away.
 * Both paths end in deliverPhoto. State kept between launch and result (pendingUri, tempFile,
 * isBusy, uriCallback) lives on the view model, not the fragment.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.view.BaseFragment
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.view.camera.CameraActivity
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.mitanix.base.device.extension.safeLet
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.reflect.KClass
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.find
import org.jetbrains.anko.textColor
import org.koin.android.ext.android.inject
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import eu.dralania.swp.park125.R.color as SkeletonDefaults
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.string as StringIds
import ui.extensions.getFragmentColor
import ui.extensions.hasCameraPermission
import ui.extensions.hasStoragePermission
import utils.FileUtils

/**
 * Subclasses pass the view model class and layout id through to BaseFragment, must supply
 * screenName, and may override the open hooks below to configure the offline screen and photo
 * handling.
 */
abstract class BaseSwpFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(classType: KClass<VIEW_MODEL>, layoutId: Int) : BaseFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId){

    // Override these in subclasses to configure analytics and the offline screen
    abstract val screenName: String?
    open val retryAction: (() -> Unit)? = null
    open val backAction: (() -> Unit)? = null

    private val appRepository: AppStateRepository by inject()

    /**
     * Injected lazily by Koin and first read in onResume to report the current screen.
     */
    val analytics by inject<FirebaseAnalytics>()

    /**
     * Non-null only when the root view is an OfflineScreenView; otherwise every offline call below
     * does nothing. The current view is read each time (it is rebuilt on return).
     */
    private val offlineScreenView: OfflineScreenView? get() = view as? OfflineScreenView

    open val screenType: OfflineScreenView.ScreenType? = null
    open val moduleType: OfflineScreenModuleType? = null
    open val isOffline: Boolean = false

    /**
     * Registered as property initializers so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires; a grant resumes the
     * camera flow with the callback already stored by takePhoto.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onCameraPermissionResult(
                isGranted
            )
        }
    /**
     * A grant resumes pickFromGallery with the stored callback; a denial ends the flow without any
     * message.
     */
    private val storagePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onStoragePermissionResult(
                isGranted
            )
        }
    /**
     * One launcher serves both the camera activity and the gallery picker; onPhotoResult tells
     * them apart by isCameraMode, not by which intent was launched.
     */
    private val pickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPhotoResult(it)
        }

    /** What a subclass does with a photo from [galleryBottomSheet] unless [photoCallback] is set. */
    open val takenImageCallback: ((Uri) -> Unit)? = null

    /**
     * The setter's JVM name is changed so it does not clash with setPhotoCallback, which has the
     * same JVM signature. Reading falls back to takenImageCallback while nothing is assigned, so
     * assigning null restores the subclass default.
     */
    @set:JvmName("assignPhotoCallback")
    var photoCallback: ((Uri) -> Unit)? = null
        get() = field ?: takenImageCallback

    /** Where the photo taken or picked from [galleryBottomSheet] goes. */
    fun setPhotoCallback(callback: ((Uri) -> Unit)?) {
        photoCallback = callback
    }

    /**
     * Acts only when the view model's isConfigEnabled is true and expects the host to be an
     * AppCompatActivity, since the cast throws otherwise; a missing support action bar is skipped
     * silently.
     */
    protected fun setupToolbar() {
        if (viewModel.isConfigEnabled) {
            (requireActivity() as AppCompatActivity).supportActionBar?.apply {
                setHomeAsUpIndicator(DrawableIds.homeAsUp)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    // Camera Modal
    private fun onTakePhotoClicked(view: View) {
        // photoCallback is read when the photo arrives, not when the button is tapped, so a
        // callback changed in between is the one called. The sheet is cancelled right after the
        // launch starts.
        takePhoto {
            photoCallback?.invoke(it)
        }
        galleryBottomSheet.cancel()
    }

    private fun onGalleryClicked(view: View) {
        pickFromGallery {
            photoCallback?.invoke(it)
        }
        galleryBottomSheet.cancel()
    }

    private fun createPhotoUri(): Uri {
        // Builds an swp folder under external storage with a random UUID .jpg name inside it; only
        // the Uri is produced here, the file itself is not created.
        val folder = File(Environment.getExternalStorageDirectory().toString() + File.separator + "swp" + File.separator)
        folder.mkdirs()
        val file = File(folder, UUID.randomUUID().toString() + ".jpg")
        return Uri.fromFile(file)
    }

    private fun handleTakenPicture(data: Intent?) {
        // isBusy starts false and becomes true only when the result carries its own data uri;
        // deliverPhoto later deletes the pendingUri file only while isBusy is false.
        viewModel.isBusy = false

        // The default source is the file behind pendingUri, which takePhoto set as the camera
        // output Uri.
        var file: File? = viewModel.pendingUri?.let {
            FileUtils.getPathFromUri(requireContext(), it)
        }?.let {
            File(it)
        }

        // A uri in the returned intent replaces pendingUri and is resolved to a file, copied into
        // the cache when it has no path.
        val pickedUri = data?.data
        if (pickedUri != null) {
            viewModel.pendingUri = pickedUri
            file = resolveFile(pickedUri)
            viewModel.isBusy = true
        }

        // Each read of tempCacheUri creates a new empty temp file in the cache directory, so every
        // crop gets a fresh destination.
        viewModel.tempFile = File(tempCacheUri.path)

        val options = UCrop.Options()
        // UCrop takes one gesture setting per tab; the first tab gets all gestures and the other
        // two none.
        options.setAllowedGestures(
            UCropActivity.ALL,
            UCropActivity.NONE,
            UCropActivity.NONE)
        options.setHideBottomControls(true)
        options.setStatusBarColor(getFragmentColor(SkeletonDefaults.statusBar))
        options.setToolbarWidgetColor(getFragmentColor(SkeletonDefaults.toolbarWidget))
        options.setToolbarTitle(getString(StringIds.cropImageTitle))

        val srcUri = file?.let { Uri.fromFile(it) }
        val destUri = viewModel.tempFile?.let { Uri.fromFile(it) }

        // The crop starts only when both a source file and the temp destination exist; otherwise
        // nothing happens and no message is posted. The result is capped at 1920x1080, or
        // 1080x1080 when isForceRefresh is set.
        safeLet(srcUri, destUri) { safeOriginalFile, safeCacheFile ->
            UCrop.of(safeOriginalFile, safeCacheFile)
                .withAspectRatio(1f,1f)
                .withOptions(options)
                .withMaxResultSize(if (viewModel.isForceRefresh) 1080 else 1920, 1080)
                .start(requireContext(), this)
        }
    }

    /**
     * Chooses its source file the same way as handleTakenPicture, but delivers it without
     * cropping.
     */
    private fun handlePickedPicture(data: Intent?) {
        viewModel.isBusy = false

        var file: File? = viewModel.pendingUri?.let {
            FileUtils.getPathFromUri(requireContext(), it)
        }?.let {
            File(it)
        }

        val pickedUri = data?.data
        if (pickedUri != null) {
            viewModel.pendingUri = pickedUri
            file = resolveFile(pickedUri)
            viewModel.isBusy = true
        }

        deliverPhoto(file = file)
    }

    /**
     * A null file posts photoNotAvailable instead of calling the callback. Afterwards, when isBusy
     * is false because the result carried no data uri, the file behind pendingUri is deleted;
     * after a crop this removes the original camera output.
     */
    private fun deliverPhoto(file: File?) {
        file?.let {
            viewModel.uriCallback?.invoke(Uri.fromFile(it))
        } ?: viewModel.postMessageRes(StringIds.photoNotAvailable)

        if (!viewModel.isBusy) {
            viewModel.pendingUri?.let {
                File(FileUtils.getPathFromUri(requireContext(), it)).delete()
            }
        }
    }

    /**
     * Tries the file path behind the uri first; when FileUtils throws, streams the uri's content
     * in 4096-byte chunks into a new cache temp file and returns that file. A null input stream
     * yields an empty file.
     */
    private fun resolveFile(sourceUri: Uri): File {
        var originUri: File

        try {
            val originPath =
                FileUtils.getPathFromUri(requireContext(), sourceUri)
            originUri = File(originPath)
        } catch (e: Exception) {
            // No file path for this uri, so copy its content into a temporary cache file
            val inputStream = requireContext().contentResolver.openInputStream(sourceUri)
            inputStream.use { input ->
                originUri = File(tempCacheUri.path)
                FileOutputStream(originUri).use { out ->
                    val buf = ByteArray(4096)
                    var len = 0
                    while (true) {
                        // read returns -1 at end of stream; len holds the byte count of the last
                        // read, so only that many bytes are written.
                        if (input == null || input.read(buf).also { len = it } == -1) {
                            out.flush()
                            break
                        }
                        out.write(buf, 0, len)
                    }
                }
            }
        }

        return originUri
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // UCrop.start(context, fragment) reports back here with UCrop.REQUEST_CROP. tempFile is
        // delivered only after a successful crop.
        if (requestCode == UCrop.REQUEST_CROP) {
            // A cancelled or failed crop posts no message and deletes nothing, so the camera
            // output stays on disk.
            if (resultCode == Activity.RESULT_OK) {
                deliverPhoto(file = viewModel.tempFile)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showSnackbar(message: String) {
        // Attached to the activity's content view rather than the fragment's view, and recoloured
        // through the Material snackbar_text id.
        val snackbar = Snackbar.make(requireActivity().window.decorView.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
        snackbar.view.find<TextView>(ResourceIds.snackbar_text).textColor = getFragmentColor(SkeletonDefaults.snackbarText)
        snackbar.view.backgroundColor = getFragmentColor(SkeletonDefaults.snackbarBackground)
        snackbar.show()
    }

    private fun onPhotoResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The branch depends only on isCameraMode; with the default true, every successful
            // result, gallery picks included, goes through the crop path.
            if (isCameraMode) {
                handleTakenPicture(result.data)
            } else {
                handlePickedPicture(result.data)
            }
        }
    }

    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            viewModel.uriCallback?.let {
                // Reuses the isForceRefresh flag stored by the earlier takePhoto call, so the
                // retry keeps the front camera choice.
                takePhoto(viewModel.isForceRefresh, it)
            }
        }
    }

    open val isCameraMode: Boolean = true

    private fun onStoragePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            viewModel.uriCallback?.let {
                pickFromGallery(it)
            }
        }
    }

    /**
     * Clears isForceRefresh, so a later crop uses the 1920 width cap. When storage permission is
     * missing it is requested first, and the launch then happens from onStoragePermissionResult.
     */
    fun pickFromGallery(onPhotoTakenOrPicked: (Uri) -> Unit) {
        viewModel.isForceRefresh = false
        viewModel.uriCallback = onPhotoTakenOrPicked

        if (!hasStoragePermission()) {
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            pickerLauncher.launch(
                Intent().apply {
                    type = "image/*"
                    action = Intent.ACTION_GET_CONTENT
                }
            )
        }
    }

    /**
     * forceFrontCamera is stored as isForceRefresh and also sent to CameraActivity as an extra.
     */
    fun takePhoto(forceFrontCamera: Boolean = false, onPhotoTakenOrPicked: (Uri) -> Unit) {
        viewModel.isForceRefresh = forceFrontCamera
        viewModel.uriCallback = onPhotoTakenOrPicked

        if (!hasCameraPermission()) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            pickerLauncher.launch(
                Intent(activity, CameraActivity::class.java).apply {
                    // pendingUri is set inside the intent builder, so it changes only when the
                    // camera is actually launched, not when permission must first be requested.
                    viewModel.pendingUri = createPhotoUri()
                    putExtra(MediaStore.EXTRA_OUTPUT, viewModel.pendingUri)
                    putExtra("extra_force_front_camera", forceFrontCamera)
                }
            )
        }
    }

    private val tempCacheUri: Uri
        get() = Uri.fromFile(createTempImageFile())

    /**
     * Built on first access, which needs an attached activity, and then reused. Both buttons
     * cancel this same dialog after starting their launch.
     */
    val galleryBottomSheet by lazy {
        val activity = requireActivity()
        val dialogView =  layoutInflater.inflate(LayoutIds.takePictureSheet, null)
        val dialog = activity.createBottomSheetDialog(dialogView)

        dialog.find<View>(ResourceIds.takePhoto).setOnClickListener {
            onTakePhotoClicked(it)
        }

        dialog.find<View>(ResourceIds.openGallery).setOnClickListener {
            onGalleryClicked(it)
        }

        dialog
    }

    /**
     * Creates a real empty file on each call; File.createTempFile inserts a random part between
     * the prefix and the suffix.
     */
    private fun createTempImageFile(): File = File.createTempFile("image", ".jpg", requireContext().cacheDir)

    private fun observeMessages() {
        // Observed with viewLifecycleOwner, so the observer stops with the view and a new one is
        // added each time the view is created.
        viewModel.messageEvents.observe(viewLifecycleOwner, Observer {
            showSnackbar(it)
        })
    }

    /**
     * Uses the platform move transition for 300 ms with a fast-out-slow-in curve. The same
     * TransitionSet and listener serve both enter and return, so onStart and onEnd fire in each
     * direction.
     */
    companion object { fun Fragment.applySharedElementTransition(onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
            val transition = TransitionSet()
            transition.addTransition(TransitionInflater.from(requireContext())
                    .inflateTransition(android.R.transition.move))
            transition.setDuration(300)
            transition.setInterpolator(FastOutSlowInInterpolator())
            transition.addListener(TransitionListener(onStart, onEnd))
            sharedElementEnterTransition = transition
            sharedElementReturnTransition = transition
        }
        /**
         * Forwards only start and end; pause, resume and cancel are ignored, so a cancelled
         * transition does not call onEnd.
         */
        private class TransitionListener(private val onStart: (() -> Unit)?, private val onEnd: (() -> Unit)?) : Transition.TransitionListener { override fun onTransitionStart(transition: Transition) { onStart?.invoke() }
            override fun onTransitionPause(transition: Transition) { }
            override fun onTransitionEnd(transition: Transition) { onEnd?.invoke() }
            override fun onTransitionCancel(transition: Transition) { }
            override fun onTransitionResume(transition: Transition) { }
        }
    }

    /**
     * onLoginRequired is passed only when isAuth is true; otherwise the view receives null.
     */
    fun updateOfflineState(isAuth: Boolean, onLoginRequired: (() -> Unit)? = null) {
        offlineScreenView?.updateAuthState(
            isAuth,
            if (isAuth) onLoginRequired else null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMessages()

        // Positional: isOffline sets the bottom padding, retryAction is the login action and
        // backAction the verify action, as the subclasses override them.
        offlineScreenView?.bind(
            viewLifecycleOwner,
            isOffline,
            screenType,
            moduleType,
            retryAction,
            backAction
        )
    }

    override fun onDestroyView() {
        // Each view is bound in onViewCreated and released here, so a rebuilt view is always bound
        // fresh.
        offlineScreenView?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Skips reporting when screenName is null or empty; otherwise reports on every resume,
        // including returns from the camera or picker.
        if (screenName.isNullOrEmpty().not()) {
            analytics.setCurrentScreen(requireActivity(), screenName, null)
        }
    }
}
