/*
 * Plays a three-step tutorial animation and then hosts an interactive feature icon layout.
 * startAnimations resets every view and chains the intro step (intro fade-in with key shrink), the
 * middle step (subtitle, footer and phone fade in) and the ending step (middle views fade out,
 * feature texts fade in). Only if the feature header fade-in ends without being cancelled do the
 * finish button and the icons appear, with one icon at full scale and the rest at half scale. A
 * tap or a 3-second timer swaps the current icon with another one. The view model's featureIcons
 * holds the current icon, and its observer updates the header text and the blurred background. The
 * animator and the timer are kept in fields so onDestroyView can cancel both.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.mitanix.baseapp.domain.utils.screenWidth
import com.mitanix.baseapp.domain.utils.setBitmap
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import databinding.FragmentNewTutorialBinding
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import interpolator.IconInterpolator
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import transformations.BlurTransformation

/**
 * The view model class and layout are passed to the base fragment, which provides binding and
 * viewModel.
 */
internal class NewTutorialFragment : BaseSwpFragment<FragmentNewTutorialBinding, NewTutorialViewModel>(
    NewTutorialViewModel::class,
    LayoutIds.newTutorialFragment
) {
    override val screenName: String? = null

    // Auto-cycle

    /** Timer for automatic cycling */
    private var autoCycleTimer: Timer? = null

    /** Whole tutorial animation sequence */
    private var tutorialAnimator: AnimatorSet? = null

    /** true if a feature img has been clicked by the user */
    private var featureTapped = false

    /** Swaps the given tutorial feature with the previous one*/
    private fun ImageView.swapFeatureIcon(newIcon: NewTutorialViewModel.FeatureIcon) {
        // The current icon before the swap; its view will move to the tapped icon's old position.
        val oldIcon = viewModel.featureIcons.value

        // Does nothing when the given icon is already current or no icon has been made current
        // yet.
        if (newIcon != oldIcon && oldIcon != null) {
            val container = binding.featureLayout

            // Views are found by their tag, which layoutFeatureIcons sets to the model's index in
            // featureIconsData. The non-null assertion throws if no child carries that tag.
            val oldIconIndex = viewModel.featureIconsData.value?.indexOf(oldIcon)
            val clickedIcon = container.children.firstOrNull { it.tag == oldIconIndex }!!

            // switch old and new icons positions
            val newIconNewX = oldIcon.xPos
            // Positions are read before either model is updated, so the values are swapped rather
            // than both ending at the same place.
            val newIconNewY = oldIcon.yPos

            val oldIconNewX = newIcon.xPos
            val oldIconNewY = newIcon.yPos

            // update models with new positions
            newIcon.xPos = newIconNewX
            // The models keep the swapped positions so that later swaps start from where the views
            // actually are.
            newIcon.yPos = newIconNewY

            oldIcon.xPos = oldIconNewX
            // For example, if the current icon sits at (375, 475) and the receiver at (16, 16),
            // the receiver moves to (375, 475) at scale 1 and the old icon moves to (16, 16) at
            // scale 0.5.
            oldIcon.yPos = oldIconNewY

            // animate the swap
            animate().scaleX(1f).scaleY(1f).x(newIconNewX).y(newIconNewY)
                .setInterpolator(IconInterpolator())
                .setDuration(1200L)
                .start()

            // The receiver must be the view of newIcon; it grows into the old spot while the old
            // icon's view shrinks into the freed one.
            clickedIcon.animate().scaleX(0.5f).scaleY(0.5f).x(oldIconNewX).y(oldIconNewY)
                .setInterpolator(IconInterpolator())
                .setDuration(1200L)
                .start()

            // postValue delivers asynchronously, so the header and background observer runs on a
            // later main-thread pass.
            viewModel.featureIcons.postValue(newIcon)
        }
    }

    /*-------- ANIMATION METHODS ---------*/

    /** create stylized fade in (and up) animation for the given view */
    private fun View?.createFadeInSet(moveUpAnimation: Boolean, animDuration: Long): AnimatorSet {
        val set = AnimatorSet()
        // Alpha always runs from 0 to 1. The optional slide below runs alongside it.
        val animators = mutableListOf<Animator>(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f))

        if (moveUpAnimation) {
            // The translation is applied by hand in the update listener and reads the height on
            // every frame. For a 90 px view it starts at 30 px below and ends at 0.
            animators.add(ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener {
                    this@createFadeInSet?.translationY =
                        ((this@createFadeInSet?.height ?: 0) / 3).toFloat() * (it.animatedValue as Float)
                }
            })
        }

        set.playTogether(animators as Collection<Animator>)
        set.duration = animDuration
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {
                // Becoming visible on start undoes the invisible or gone state set by resetViews
                // just before alpha begins to rise.
                this@createFadeInSet?.setVisible()
            }
        })

        return set
    }

    /** create stylized fade out animation for the given view. End state is invisible */
    private fun View?.createFadeOutAndHide(animDuration: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animator.duration = animDuration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Invisible keeps the view's layout space, so the surrounding layout does not
                // shift.
                this@createFadeOutAndHide?.setInvisible()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })

        return animator
    }

    /** create stylized fade out animation for the given view. End state is gone */
    private fun View?.createFadeOutAndSettle(animDuration: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animator.duration = animDuration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Gone removes the view from layout, unlike createFadeOutAndHide.
                this@createFadeOutAndSettle?.setGone()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })

        return animator
    }

    /** create ending animation sequence (first fade out the middle section elements (phone), and
     * then fade in the last tutorial part (features) */
    private fun createEndingSequence(): AnimatorSet {
        val endingAnimator = AnimatorSet()
        // Timeline: a 300 ms delay, then the 300 ms fade-out, then the 1200 ms fade-in.
        endingAnimator.startDelay = 300

        val middlesectionFadeOut = AnimatorSet()
        val fadeOutElements = listOf(
            binding.imgPhone.createFadeOutAndHide(300L),
            binding.imgKey.createFadeOutAndHide(300L),

            binding.txtSubtitle.createFadeOutAndSettle(300L),
            binding.txtFooter.createFadeOutAndSettle(300L)
        )
        middlesectionFadeOut.playTogether(fadeOutElements)

        val featureElements = AnimatorSet()

        val featureSectionFadeIn = binding.txtFeatureHeader.createFadeInSet(false, 1200L).apply {
            addListener(object : Animator.AnimatorListener {
                // Android calls onAnimationEnd after onAnimationCancel too. This flag keeps a
                // cancelled sequence from showing the button or building icons.
                private var cancelled = false

                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    if (cancelled) return
                    binding.btnFinishTutorial.setVisible()
                    // Icons and the auto-cycle timer are set up only for a non-empty list; the
                    // timer's modulo by list size depends on this.
                    viewModel.featureIconsData.value?.takeIf { it.isNotEmpty() }?.let {

                        // setup feature icons
                        layoutFeatureIcons()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    cancelled = true
                }
                override fun onAnimationStart(animator: Animator) {}
            })
        }
        featureElements.playTogether(
            binding.txtStepOne.createFadeInSet(false, 1200),
            binding.txtStepTwo.createFadeInSet(false, 1200),
            featureSectionFadeIn
        )

        endingAnimator.playSequentially(middlesectionFadeOut, featureElements)

        return endingAnimator
    }

    /** Create the key shrink animator.
     * Animate the key width from 300dp to 100dp
     *
     */
    private fun createPhoneShrinkAnimator(): Animator {
        // Despite the method name, this animates imgKey's width from 300 dp down to 100 dp over
        // 2400 ms.
        val shrinkAnimator = ValueAnimator.ofInt(
            requireActivity().dip(300),
            requireActivity().dip(100)
        ).apply {
            addUpdateListener {
                // Reassigning layoutParams requests a new layout for each animated width.
                binding.imgKey.layoutParams = binding.imgKey.layoutParams?.apply {
                    width = it.animatedValue as Int
                }
            }

            duration = 2400
        }

        return shrinkAnimator
    }

    /** Setup feature view (also handles feature icons idle auto rotation) */
    private fun layoutFeatureIcons(): FrameLayout {
        val container = binding.featureLayout
        container.setVisible()

        val screenWidth = container.context.screenWidth()
        // On a 1000 px wide screen, each view is 500 px square and positions use 250 px. At scale
        // 0.5 a view shows as 250 px around its centre.
        val iconWidth = screenWidth * 0.5f
        val innerIconWidth = screenWidth * 0.25f
        val containerPositions = computeIconPositions(innerIconWidth)

        // The first model becomes current synchronously, before the loop, so the finalScale check
        // below can already see it.
        viewModel.featureIconsData.value?.firstOrNull()?.let {
            viewModel.featureIcons.value = it
        }

        // Indexes without an entry in the position map, which is index 5 onward, fall back to (0,
        // 0).
        viewModel.featureIconsData.value?.forEachIndexed { index, model ->
            model.xPos = containerPositions[index]?.let {
                // Stored x is the computed position minus half of innerIconWidth; with 250 px, 375
                // becomes 250.
                it.first - (innerIconWidth / 2)
            } ?: 0f

            model.yPos = containerPositions[index]?.let {
                it.second - (innerIconWidth / 2)
            } ?: 0f

            val imgView = ImageView(container.context).apply {
                // The tag links this view to its model index; the swap code and the timer look
                // views up by it.
                tag = index
                x = model.xPos
                y = model.yPos

                // Every icon starts at zero scale and grows to its final scale over 1200 ms.
                scaleX = 0f
                scaleY = 0f

                layoutParams = FrameLayout.LayoutParams(iconWidth.toInt(), iconWidth.toInt())
                Glide.with(this)
                    .load(model.tutorialFeature.imageResId)
                    .transition(
                        DrawableTransitionOptions.withCrossFade(
                            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                        )
                    )
                    .apply(RequestOptions.centerCropTransform())
                    .into(this)

                val finalScale = if (model == viewModel.featureIcons.value) {
                    1f
                } else {
                    0.5f
                }

                animate().scaleX(finalScale).scaleY(finalScale)
                    .setInterpolator(IconInterpolator())
                    .setDuration(1200L).start()

                setOnClickListener {
                    // The flag makes the next timer tick skip its automatic swap.
                    featureTapped = true
                    swapFeatureIcon(model)
                }
            }

            container.addView(imgView)
        }

        // The first tick comes after 3000 ms and then one every 3000 ms. Ticks run on the timer's
        // thread, so the work is posted to the UI thread.
        autoCycleTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            // A tap suppresses only one tick, and that tick clears the flag.
                            if (!featureTapped) {
                                viewModel.featureIconsData.value?.let {
                                    // If no model matches the current icon, indexOfFirst returns
                                    // -1 and the next index becomes 0. With 5 icons, current index
                                    // 4 wraps to 0.
                                    val currentFeatureIndex = it.indexOfFirst { it == viewModel.featureIcons.value }
                                    val nextFeatureIcon =
                                        it[(currentFeatureIndex + 1) % it.size]

                                    // The cast throws if no child carries the matching tag.
                                    val nextFeatureIconImg = container.children.firstOrNull {
                                        it.tag == viewModel.featureIconsData.value?.indexOf(nextFeatureIcon)
                                    } as ImageView

                                    nextFeatureIconImg.swapFeatureIcon(nextFeatureIcon)
                                }
                            } else {
                                featureTapped = false
                            }
                        }
                    })
                }

            }, 3000L, 3000L)
        }

        return container
    }

    /** Compute top-left coordinates of the icons relative to their container */
    private fun computeIconPositions(imageSize: Float): Map<Int, Pair<Float, Float>> {
        // Measured sizes are zero until the container has been laid out.
        val containerWidth = binding.featureLayout.measuredWidth
        val containerHeight = binding.featureLayout.measuredHeight

        // Integer division, so an odd width such as 1001 gives a centre of 500.
        val containerCenterX = (containerWidth / 2).toFloat()
        val innerIconLeftX = containerCenterX - (imageSize / 2)

        val centerIconY = (containerHeight / 2) - (imageSize / 2)

        // Padding insets only the top-left and bottom-right slots; the top-right and bottom-left
        // slots touch the edges.
        val padding = requireActivity().dimen(DimenIds.iconMargin).toFloat()

        // top left
        val topLeft1Pos = 0f + padding
        val topLeft2Pos = 0f + padding

        val topRightX = containerWidth - imageSize

        val bottomRightX = containerWidth.toFloat() - imageSize
        val bottomRightY = containerHeight.toFloat() - imageSize

        val bottomLeftX = 0f
        val bottomLeftY = containerHeight.toFloat() - imageSize

        val topRightY = 0f

        // Key order decides placement by list index: 1 and 2 are diagonal corners, and 3 and 4 are
        // the other diagonal. For a 1000x1200 container, size 250 and padding 16: 0 is (375, 475),
        // 1 is (16, 16), 2 is (734, 934), 3 is (750, 0) and 4 is (0, 950).
        return mapOf(
            // center feature
            0 to Pair(
                innerIconLeftX,
                centerIconY
            ),
            // top left
            1 to Pair(
                topLeft1Pos,
                topLeft2Pos
            ),
            // top right
            3 to Pair(
                topRightX,
                topRightY
            ),
            // bottom left
            4 to Pair(
                bottomLeftX,
                bottomLeftY
            ),
            // bottom right
            2 to Pair(
                bottomRightX - padding,
                bottomRightY - padding
            ),
        )
    }

    /** reset all screen elements to their first state (Alpha, etc.) */
    private fun resetViews() {
        // The key gets back the 300 dp width that the shrink animator starts from.
        binding.imgKey.apply {
            setVisible()
            layoutParams = layoutParams.apply {
                width = requireActivity().dip(300)
            }
        }

        // These stay invisible until a fade-in start listener or the ending sequence shows them.
        listOf(
            binding.btnFinishTutorial,
            binding.featureLayout,
            binding.imgPhone,
        ).forEach {
            it.setInvisible()
        }

        // Only alpha is reset here; their visibility is left as it is.
        listOf(
            binding.txtIntro,
            binding.txtSubtitle,
            binding.txtFooter,
        ).forEach {
            it.alpha = 0f
        }

        // Gone takes these out of layout until their fade-in starts in the ending step.
        listOf(
            binding.txtStepOne,
            binding.txtStepTwo,
            binding.txtFeatureHeader
        ).forEach {
            it.alpha = 0f
            it.setGone()
        }
    }

    /** Sequence Step 1
     *
     * Intro (Fade in) & Key (Shrink)
     */
    private fun createIntroAnimation() = AnimatorSet().apply {
        // This step lasts 300 ms plus the longer of the two child animations, the 2400 ms shrink.
        startDelay = 300

        val fadeInAndShrink = mutableListOf<Animator>()

        fadeInAndShrink.add(
            // Intro
            binding.txtIntro.createFadeInSet(true, 1200L)
        )

        fadeInAndShrink.add(
            // Key
            createPhoneShrinkAnimator()
        )

        playTogether(fadeInAndShrink)
    }


    /** Sequence Step 2
     *
     * Subtitle (Fade in), footer (Fade in) and phone (Fade in)
     */
    private fun createMiddleAnimation() = AnimatorSet().apply {
        // Subtitle and footer take 3000 ms, so this step lasts 3300 ms including the delay.
        startDelay = 300

        val middleAnimations = mutableListOf<Animator>()

        middleAnimations.add(
            // Subtitle
            binding.txtSubtitle.createFadeInSet(true, 3000L)
        )

        middleAnimations.add(
            // footer
            binding.txtFooter.createFadeInSet(true, 3000L)
        )

        middleAnimations.add(
            // Phone
            binding.imgPhone.createFadeInSet(false, 1200L)
        )

        playTogether(middleAnimations)
    }

    /** Reset the views and play the whole tutorial animation sequence */
    private fun startAnimations() {
        // The reset must run first, because each step's animators begin from the alpha, visibility
        // and width set here.
        resetViews()

        val sequentialAnimator = AnimatorSet().apply {
            playSequentially(
                createIntroAnimation(),
                createMiddleAnimation(),
                createEndingSequence()
            )
        }

        // An AnimatorSet's interpolator is applied to all of its child animations. This replaces
        // the IconInterpolator-free default on every fade and on the shrink.
        sequentialAnimator.interpolator = AccelerateDecelerateInterpolator()
        sequentialAnimator.start()
        // The whole run takes 2700 + 3300 + 1800 = 7800 ms before the icons are laid out.
        tutorialAnimator = sequentialAnimator
    }

    override fun onDestroyView() {
        // Cancelling first sets the header listener's cancelled flag, so no icons are built and no
        // timer starts after the view is destroyed.
        tutorialAnimator?.cancel()
        tutorialAnimator = null

        super.onDestroyView()

        // Stops further swap ticks; the timer only exists if the icons were laid out.
        autoCycleTimer?.cancel()
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgKey.setInvisible() // hide the key at first

        startAnimations()

        viewModel.featureIconsData.observe(viewLifecycleOwner) { list ->

        }

        // Runs on every change of the current icon, including the initial assignment in
        // layoutFeatureIcons.
        viewModel.featureIcons.observe(viewLifecycleOwner) { featureCarouselItem ->

            // update header
            featureCarouselItem?.tutorialFeature?.tutorialLabelResId?.let {
                // The header text is only changed when the feature has a label resource.
                binding.txtFeatureHeader.setText(it)
            }

            // update background
            Glide.with(this@NewTutorialFragment)
                .asBitmap()
                .load(featureCarouselItem?.tutorialFeature?.imageResId)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 25)))
                .into(object : CustomTarget<Bitmap>() {
                    // The blurred bitmap goes to the background through setBitmap instead of an
                    // ImageView target.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.imgBackgroundBlur.setBitmap(resource)
                    }

                    // Nothing is done on clear, so the last blurred bitmap stays on screen.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }
}
