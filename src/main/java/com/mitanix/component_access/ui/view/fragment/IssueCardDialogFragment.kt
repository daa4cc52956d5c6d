/*
 * Runs a non-cancelable dialog that plays a tutorial while an access card is issued, then animates
 * the card in and closes itself. A bouncing arrow starts at once; six seconds later the tutorial
 * pager and a segmented progress bar appear, and the bar walks the pager through featureList. On
 * the last segment a blurred panel is overlaid, and on completion PermissionCheckRunnable may
 * detour through Bluetooth permission requests or a settings dialog result before
 * showAccessCardAnimation runs. That animation's end marks the card as generated and dismisses the
 * dialog six seconds later; Success or Failure messages dismiss it sooner.
 */
package com.mitanix.component_access.ui.view.fragment

import ui.adapters.ImageListAdapter
import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.view.cardview.AccessCardView
import com.mitanix.component_access.databinding.FragmentIssueCardBinding
import eu.dralania.sharryaccess.domain.entity.CardProvider
import ui.extensions.getSavedStateLiveData
import ui.extensions.hasPermission
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import app.access.UserMessage
import org.jetbrains.anko.dimen
import pt.tornelas.segmentedprogressbar.SegmentedProgressListener
import eu.dralania.swp.park125.R.anim as AnimResources
import eu.dralania.swp.park125.R.drawable as ColorResources
import eu.dralania.swp.park125.R.dimen as DimenResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import jp.wasabeef.blurry.Blurry

class IssueCardDialogFragment : BaseAccessCardDialogFragment<FragmentIssueCardBinding>(
    layoutResId = LayoutResources.fragmentIssueCard
) {
    // immagine, nome schermata analytics, testo del suggerimento
    private val featureList: List<Triple<Int, String, Int>> by lazy {
        // SALTO gets three pages and other providers get four. The list size sets which index
        // counts as the last page in onSegmentChanged, so entries must stay in display order.
        if (viewModel.cardProvider == CardProvider.SALTO) {
            listOf(
                Triple(ColorResources.tutorialSaltoImage, "Generating_tutorial_salto", StringResources.tutorialSalto),
                Triple(ColorResources.tutorialImage, "Generating_tutorial_time", StringResources.tutorialTime),
                Triple(ColorResources.tutorialImage, "Generating_tutorial_permissions", StringResources.tutorialPermissions),
            )
        } else {
            listOf(
                Triple(ColorResources.tutorialImage, "Generating_tutorial_open", StringResources.tutorialOpen),
                Triple(ColorResources.tutorialImage, "Generating_tutorial_background", StringResources.tutorialBackground),
                Triple(ColorResources.tutorialImage, "Generating_tutorial_time", StringResources.tutorialTime),
                Triple(
                    ColorResources.tutorialImage, "Generating_tutorial_permissions", if (viewModel.canRevokeCard) {
                        StringResources.tutorialPermissions
                    } else {
                        StringResources.tutorialPermissionsBasic
                    }
                ),
            )
        }
    }

    /**
     * Registered in a property initializer so registration happens during construction, which the
     * Activity Result API requires before the fragment is started.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Runs whatever the user answered. Only the BLUETOOTH_CONNECT result is passed on,
            // although three permissions are requested, and the card animation plays even if it
            // was denied.
            onBluetoothPermissionGranted(it)
        }

    /**
     * Holds a strong reference to this fragment, and the delayed runnables it schedules reach the
     * fragment through it.
     */
    private val tutorialListener = TutorialListener(this)

    init {
        // Back presses and outside taps cannot close the dialog until the card animation ends and
        // sets isCancelable to true.
        isCancelable = false
    }

    private fun onBluetoothPermissionGranted(permissions: Map<String, Boolean>) {
        viewModel.setPermission(
            permissionName = Manifest.permission.BLUETOOTH_CONNECT,
            granted = AccessMessageRepository.isPermissionGranted(
                permissions,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        )
        showAccessCardAnimation(
            binding.accessCardView
        )
    }

    /**
     * Null and any other message type are ignored, so the dialog stays open.
     */
    private fun onUserMessage(message: UserMessage?) {
        if (message is UserMessage.Success) {
            dismiss()
        } else if (message is UserMessage.Failure) {
            dismiss()
        }
    }

    /**
     * The work is posted so it starts only after the view is laid out and has ConstraintLayout
     * params. Each animation starts the other when it ends, so the bounce loops until the arrow's
     * animation is cleared when the card animation starts.
     */
    private fun startDownloadCardAnimation(view: ImageView) {
        view.post {
            val animUp: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    val lp = view.layoutParams as ConstraintLayout.LayoutParams
                    // Example: with an offset of 20 px and interpolatedTime 0.5, topMargin becomes
                    // 10, moving the arrow down.
                    lp.topMargin = (requireActivity().dimen(DimenResources.arrowBounceOffset) * interpolatedTime).toInt()
                    view.layoutParams = lp
                }
            }
            val animDown: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    val lp = view.layoutParams as ConstraintLayout.LayoutParams
                    // Mirror of animUp: with a 20 px offset at interpolatedTime 0.25, the margin
                    // is 15, returning toward 0.
                    lp.topMargin = (requireActivity().dimen(DimenResources.arrowBounceOffset) * (1 - interpolatedTime)).toInt()
                    view.layoutParams = lp
                }
            }

            animUp.duration = 1200
            animUp.fillAfter = true
            animUp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    view.startAnimation(animDown)
                }
            })

            animDown.duration = 1200
            animDown.fillAfter = true
            animDown.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    view.startAnimation(animUp)
                }
            })

            view.startAnimation(animUp) // avvia dopo misura
        }
    }

    /**
     * Reached either from the Bluetooth permission callback or from checkAndShow, so it can run
     * only after the tutorial completes.
     */
    private fun showAccessCardAnimation(anim: AccessCardView) {
        anim.setVisible()
        anim.setCardProvider(viewModel.cardProvider)
        AnimationUtils.loadAnimation(anim.context, AnimResources.accessCardEnter).apply {
            // Sets the length in code to 3000 ms, replacing any duration set in the loaded
            // resource.
            duration = 3000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Stops the endless arrow bounce so it does not keep restarting while the card
                    // enters.
                    binding.imgDownloadCardArrow.apply {
                        this.animation = null
                        clearAnimation()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // These views are made invisible rather than gone, so they keep their layout
                    // space and the remaining views do not shift.
                    listOf(
                        binding.txtTipHeader,
                        binding.segmentedProgressBar,
                        binding.layoutViewPager,
                        binding.layoutBleNfcActivity
                    ).forEach {
                        it.setInvisible()
                    }
                    binding.txtTitle.text = getString(StringResources.cardGenerated)
                    binding.toolbar.navigationIcon = ContextCompat.getDrawable(
                        requireContext(),
                        ColorResources.navigationIconDone
                    )
                    binding.imgDownloadCard.setImageResource(ColorResources.downloadCardDone)
                    binding.imgDownloadCardArrow.setGone()
                    binding.imgDownloadCardCheck.setVisible()
                    isCancelable = true
                    // Posted on the card view with a 6000 ms delay after the animation ends, so
                    // the success state stays on screen before the dialog closes.
                    anim.postDelayed(
                        DelayedDismissRunnable(this@IssueCardDialogFragment),
                        6000
                    )
                }
            })
            anim.startAnimation(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.setCurrentScreen(requireActivity(), "Generating_tutorial_initial", null)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        startDownloadCardAnimation(
            binding.imgDownloadCardArrow
        )
        // Swiping is disabled so that only the progress bar moves the pages.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = ImageListAdapter().apply {
            // The adapter gets only the image ids. Titles and analytics names are read later by
            // the same index, so the order of this list and featureList must match.
            submitList(featureList.map { it.first })
        }

        // Six seconds later the card and arrow are resized and the tutorial is shown. The isAdded
        // check skips this if the dialog was removed in the meantime.
        binding.mainContent.postDelayed({
            if (isAdded) {
                binding.imgDownloadCard.apply {
                    val lp = layoutParams as ConstraintLayout.LayoutParams
                    lp.height = requireActivity().dimen(DimenResources.downloadCardHeight)
                    layoutParams = lp
                }
                binding.imgDownloadCardArrow.apply {
                    val lp = layoutParams as ConstraintLayout.LayoutParams
                    lp.height = requireActivity().dimen(DimenResources.downloadCardArrowHeight)
                    layoutParams = lp
                }
                binding.layoutViewPager.setVisible()
                binding.txtTipHeader.setVisible()
                binding.segmentedProgressBar.apply {
                    setVisible()
                    // Segment callbacks can only start after this delayed block, because this is
                    // where the bar is tied to the pager and listener.
                    setViewPager(binding.viewPager)
                    setListener(tutorialListener)
                }
            }
        }, 6000L)
        // Bound to viewLifecycleOwner, so messages stop being handled once the view is destroyed.
        viewModel.userMessageFlow.observe(viewLifecycleOwner, this::onUserMessage)
    }

    /**
     * A nested class, not an inner one, that holds the fragment explicitly; it can still reach the
     * fragment's private members, such as permissionLauncher and featureList.
     */
    class TutorialListener(
        private val fragment: IssueCardDialogFragment
    ) : SegmentedProgressListener {

        /**
         * If the card is lost, the animation is deferred to the permission callback, which runs
         * after the user answers the request; otherwise it plays at once.
         */
        private fun checkAndShow(view: AccessCardView) {
            if (fragment.viewModel.isCardLost) {
                fragment.permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            } else {
                fragment.showAccessCardAnimation(view)
            }
        }

        // completamento segmento
        override fun onSegmentCompleted() {
            fragment.analytics.setCurrentScreen(
                fragment.requireActivity(),
                "Generating_tutorial_generated",
                null
            )
            // The permission check runs 1200 ms after completion, posted on the card view's
            // message queue.
            fragment.binding.accessCardView.postDelayed(
                PermissionCheckRunnable(
                    fragment,
                    this,
                    fragment.binding.accessCardView
                ), 1200
            )
        }

        // cambio segmento
        override fun onSegmentChanged(position: Int, index: Int) {
            // Only index is used and position is ignored. Example: for SALTO, index 0 shows
            // tutorialSalto and logs Generating_tutorial_salto.
            fragment.binding.txtTitle.text = fragment.getString(fragment.featureList[index].third)
            fragment.analytics.setCurrentScreen(
                fragment.requireActivity(),
                fragment.featureList[index].second,
                null
            )
            // Example: for a non-SALTO provider the size is 4, so index 3 schedules the end panel
            // after 1200 ms. Any other index hides the panel and removes the blur overlay.
            if (fragment.featureList.size - 1 == index) {
                fragment.binding.layoutBleNfcActivity.postDelayed(
                    TutorialEndRunnable(
                        fragment
                    ), 1200
                )
            } else {
                fragment.binding.layoutBleNfcActivity.setGone()
                Blurry.delete(fragment.binding.layoutViewPager)
            }
        }

        // runnable separati
        private class PermissionCheckRunnable(
            private val fragment: IssueCardDialogFragment,
            private val listener: TutorialListener,
            private val view: AccessCardView
        ) : Runnable {
            override fun run() {
                // Does nothing if the fragment's view was destroyed before the delay ran out.
                if (fragment.view == null) return
                // Checks run in a fixed order and stop at the first match: lost card without
                // access, then background location, then foreground location, otherwise the
                // animation. Example: canCheckCard true with background location granted, and
                // isAccessEnabled true with fine location granted, falls through to checkAndShow.
                if (fragment.viewModel.isCardLost && !fragment.viewModel.isAccessEnabled) {
                    listener.checkAndShow(view)
                    return
                }

                if (fragment.viewModel.canCheckCard &&
                    !hasPermission(
                        view.context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                ) {
                    // Observers are bound to viewLifecycleOwner, so they are removed with the
                    // view. If no LiveData is returned, nothing is observed and checkAndShow is
                    // not reached from this branch. The result is read from this dialog's own
                    // back stack entry, where the settings dialog writes it (its previous entry),
                    // so it is taken before updateCardState opens that dialog on top.
                    fragment.getSavedStateLiveData<String>("settingsCardDialog")
                        ?.observe(
                            fragment.viewLifecycleOwner,
                            BackgroundPermissionObserver(listener, view)
                        )
                    // Passes true on the background-location path and false on the
                    // foreground-location path below.
                    fragment.viewModel.updateCardState(true)
                    return
                }
                // Entered only when neither coarse nor fine location is held; either one alone
                // skips this branch.
                if (fragment.viewModel.isAccessEnabled &&
                    !hasPermission(
                        view.context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) &&
                    !hasPermission(
                        view.context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // Uses the same saved-state key as the background branch, so one settings
                    // dialog result resumes the flow on either path.
                    fragment.getSavedStateLiveData<String>("settingsCardDialog")
                        ?.observe(
                            fragment.viewLifecycleOwner, LocationPermissionObserver(listener, view)
                        )
                    fragment.viewModel.updateCardState(false)
                    return
                }
                listener.checkAndShow(view)
            }
        }

        /**
         * The emitted value is ignored: any emission, null included, continues to checkAndShow,
         * exactly as BackgroundPermissionObserver does.
         */
        private class LocationPermissionObserver(
            private val listener: TutorialListener,
            private val view: AccessCardView
        ) : Observer<String?> {
            override fun onChanged(value: String?) {
                listener.checkAndShow(view)
            }
        }

        private class BackgroundPermissionObserver(
            private val listener: TutorialListener,
            private val view: AccessCardView
        ) : Observer<String?> {
            override fun onChanged(value: String?) {
                listener.checkAndShow(view)
            }
        }

        private class TutorialEndRunnable(
            private val fragment: IssueCardDialogFragment
        ) : Runnable {
            override fun run() {
                // The four images are shown only when canRevokeCard is true and are otherwise
                // gone, matching the permissions page text chosen in featureList.
                val views = listOf(
                    fragment.binding.imgOne,
                    fragment.binding.imgTwo,
                    fragment.binding.imgThree,
                    fragment.binding.imgFour
                )
                views.forEach {
                    it.setVisibleOrGone(fragment.viewModel.canRevokeCard)
                }
                fragment.binding.layoutBleNfcActivity.setVisible()
                // The blur is drawn over the pager panel with radius 30 and sampling 5.
                // Blurry.delete in onSegmentChanged removes it when a page other than the last is
                // shown.
                Blurry.with(fragment.binding.layoutViewPager.context)
                    .radius(30)
                    .sampling(5)
                    .onto(fragment.binding.layoutViewPager)
            }
        }
    }

    /**
     * Holds the fragment explicitly so the posted delay can dismiss it.
     */
    private class DelayedDismissRunnable(
        private val fragment: IssueCardDialogFragment
    ) : Runnable {
        override fun run() {
            fragment.dismiss()
        }
    }
}
