/*
 * Stateless view helpers for refresh spinners, slide, blur and circular-reveal transitions, chips,
 * currency formatting, clickable text, margins and simulated taps. Colors come from the accent and
 * onAccent resources, so chips, links and the refresh spinner share one theme. Each function acts
 * only on the views passed in and keeps no state between calls. Delayed work is posted to a
 * Handler or to the view itself, so it runs later on that looper's thread.
 */
package com.mitanix.baseapp.domain.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mmin18.widget.RealtimeBlurView
import com.google.android.material.chip.Chip
import com.mitanix.base.domain.BuildingConfig
import app.ui.context.color
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import ui.extensions.getContextColor
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import eu.dralania.swp.park125.R.color as SkeletonDefaults
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.style as StyleIds

/**
 * Tints the spinner with the accent color and forwards each pull-to-refresh gesture to onRefresh.
 */
fun setupRefresh(layout: SwipeRefreshLayout, onRefresh: () -> Unit) {
    layout.setColorSchemeColors(
        ContextCompat.getColor(
            layout.context,
            SkeletonDefaults.accent
        )
    )
    layout.setOnRefreshListener { onRefresh.invoke() }
}

@Suppress("ImplicitNothingAsTypeParameter")
fun slideOut(view: View) {
    // Moves the view down by 1.2 times its height, so it ends fully past its own bounds; for
    // example, a 100 px tall view ends 120 px lower.
    val animation = TranslateAnimation(
        0f,
        0f,
        0f,
        view.height * 1.2f
    )
    val duration = 500L
    animation.duration = duration
    // Keeps the view drawn at the end position until the delayed setGone runs; without it, the
    // view would snap back into place for a moment.
    animation.fillAfter = true
    view.startAnimation(animation)

    // Handler() binds to the calling thread's looper and throws on a thread without one, so call
    // this from the main thread.
    Handler().postDelayed({ view.setGone() }, duration)
}

/** A vertical list layout for this recycler. */
fun RecyclerView.setupRecyclerView() { layoutManager = LinearLayoutManager(context) }

/**
 * Moves the view up from one view height below to its place. A view not yet laid out has height 0,
 * so it appears without any visible slide.
 */
fun slideIn(view: View) {
    view.setVisible()
    val animation = TranslateAnimation(
        0f,
        0f,
        view.height.toFloat(),
        0f
    )
    val duration = 500L
    animation.duration = duration
    animation.fillAfter = true
    view.startAnimation(animation)
}

/**
 * Builds a checkable chip whose colors swap with state: selected uses onAccent text and icon on an
 * accent background, otherwise accent on onAccent.
 */
fun createChip(context: Context, chipTag: Any?, chipName: String, checked: Boolean = false): Chip {
    val chipGroup = Chip(context)
    chipGroup.setTextAppearanceResource(StyleIds.chipTextAppearance)
    chipGroup.tag = chipTag
    chipGroup.text = chipName
    chipGroup.isCheckable = true
    chipGroup.isCheckedIconVisible = false
    chipGroup.isChecked = checked
    chipGroup.chipMinHeight = context.resources.getDimension(DimenIds.chipMinHeight)
    chipGroup.chipEndPadding = context.resources.getDimension(DimenIds.defaultPadding)
    chipGroup.chipStartPadding = context.resources.getDimension(DimenIds.defaultPadding)
    // ColorStateList uses the first state set that matches, so state_selected must stay ahead of
    // state_enabled or selected chips would get the enabled colors.
    val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_enabled))
    val settedColors = intArrayOf(
        context.getContextColor(SkeletonDefaults.onAccent),
        context.getContextColor(SkeletonDefaults.accent)
    )
    chipGroup.chipIconTint = ColorStateList(states, settedColors)
    chipGroup.chipBackgroundColor = ColorStateList(
        states, intArrayOf(
            context.getContextColor(SkeletonDefaults.accent),
            context.getContextColor(SkeletonDefaults.onAccent)
        )
    )
    chipGroup.setTextColor(
        ColorStateList(
            states, intArrayOf(
                context.getContextColor(SkeletonDefaults.onAccent),
                context.getContextColor(SkeletonDefaults.accent)
            )
        )
    )

    return chipGroup
}

/**
 * Builds a chip with a close icon: tapping the chip body calls onEditIconClicked, and tapping the
 * close icon calls onCloseIconClicked.
 */
fun createEditableChip(
    context: Context,
    tag: String?,
    chipName: String?,
    extra: String?,
    onEditIconClicked: () -> Unit,
    onCloseIconClicked: () -> Unit
): Chip {
    val chipGroup = Chip(context)
    chipGroup.setTextAppearanceResource(StyleIds.chipTextAppearance)
    chipGroup.text = chipName
    chipGroup.setTextColor(chipGroup.context.color(SkeletonDefaults.onAccent))
    chipGroup.chipMinHeight = context.resources.getDimension(DimenIds.chipMinHeight)
    chipGroup.chipEndPadding = context.resources.getDimension(DimenIds.editableChipPadding)
    chipGroup.chipStartPadding = context.resources.getDimension(DimenIds.editableChipPadding)
    chipGroup.isCloseIconVisible = true
    chipGroup.closeIconTint =
        ColorStateList.valueOf(context.getContextColor(SkeletonDefaults.onAccent))
    chipGroup.chipBackgroundColor = context.getColorStateList(SkeletonDefaults.accent)
    chipGroup.setOnClickListener { onEditIconClicked.invoke() }
    chipGroup.setOnCloseIconClickListener { onCloseIconClicked.invoke() }
    return chipGroup
}

/**
 * Uses the device locale for symbol placement and separators, but the configured currency code for
 * the symbol; Currency.getInstance throws IllegalArgumentException for an unknown code.
 */
fun getCurrencyFormat(): NumberFormat {
    val numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
    numberFormat.currency = Currency.getInstance(BuildingConfig.currency)
    // Two decimals only for these four codes, otherwise none; for example, 12.5 shows as 12.50 for
    // EUR but loses its fraction for any other code.
    val minMaxFractionDigits = if (BuildingConfig.currency in listOf("EUR", "USD", "GBP", "PLN")) 2 else 0
    numberFormat.minimumFractionDigits = minMaxFractionDigits
    numberFormat.maximumFractionDigits = minMaxFractionDigits
    return numberFormat
}

@Suppress("MagicNumber")
fun animateBlurIn(fragment: Fragment, blurView: RealtimeBlurView, duration: Long = 1200) {
    ValueAnimator
        .ofFloat(0f, fragment.context!!.resources.getDimension(DimenIds.defaultPadding))
        .setDuration(duration)
        .apply {
            addUpdateListener { onBlurInUpdate(blurView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Shown at start rather than end so the blur is visible while it builds up.
                    blurView.setVisible()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            start()
        }
}

@Suppress("MagicNumber")
fun animateBlurOut(fragment: Fragment, blurView: RealtimeBlurView) {
    ValueAnimator
        .ofFloat(fragment.context!!.resources.getDimension(DimenIds.defaultPadding), 0f)
        .setDuration(300)
        .apply {
            addUpdateListener { onBlurOutUpdate(blurView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    blurView.setGone()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            start()
        }
}

/**
 * Shrinks a circle centered in the view from the corner-reaching radius to 0, then sets the view
 * invisible. For a 200x100 view, cx=100, cy=50 and radius = hypot(100, 50) ≈ 111.8.
 */
fun revealCircular(view: View) {
    // Must be visible first or the shrinking circle would not be drawn; createCircularReveal
    // throws on a detached view.
    view.setVisible()

    val cx: Int = view.width / 2
    val cy: Int = view.height / 2
    val radius: Float = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
    ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.setInvisible()
            }
        })
        start()
    }
}

@Suppress("DEPRECATION")
fun revealWhenLaidOut(view: View) {
    view.setVisible()

    val cx: Int = view.width / 2
    val cy: Int = view.height / 2
    // Before layout, width and height may be 0, so these values are used only on the immediate
    // path.
    val radius: Float = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

    // Start right away when already laid out, otherwise wait for the next layout pass
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius).apply {
            addListener(RevealEndListener(view))
            start()
        }
        return
    }

    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int,
            right: Int, bottom: Int, oldLeft: Int,
            oldTop: Int, oldRight: Int, oldBottom: Int
        ) {

            // Removed first so the reveal runs on the next layout change only, not on every later
            // one.
            v.removeOnLayoutChangeListener(this)
            // Recomputed here because the size is known only after layout.
            val cx: Int = view.width / 2
            val cy: Int = view.height / 2
            val radius: Float = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
            ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius).apply {
                addListener(RevealEndListener(view))
                start()
            }
        }
    })
}

/**
 * Replaces all existing decorations with one ItemPaddingDecoration that matches the list
 * orientation, so repeated calls do not stack padding.
 */
fun applyItemPadding(recyclerView: RecyclerView, horizontalPaddingDimenRes: Int? = null) {
    // Always removes index 0, because each removal shifts the rest down; the loop count is fixed
    // when the loop starts.
    for (i in 0 until recyclerView.itemDecorationCount) {
        recyclerView.removeItemDecorationAt(0)
    }
    val context: Context = recyclerView.context
    // Throws if the layout manager is missing or is not a LinearLayoutManager, so set it before
    // calling this.
    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
    val orientation = linearLayoutManager.orientation

    recyclerView.addItemDecoration(
        ItemPaddingDecoration(context, orientation, horizontalPaddingDimenRes)
    )
}

/**
 * Appends a space and clickableText to the current text, then makes the last occurrence bold,
 * accent-colored, not underlined and clickable.
 */
fun makeClickableText(textView: TextView, clickableText: String, onClick: () -> Unit): SpannableStringBuilder {
    val descriptionStringBuilder = SpannableStringBuilder("${textView.text} $clickableText")
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    textView.movementMethod = LinkMovementMethod.getInstance()

    // The appended text always contains clickableText; lastIndexOf finds the appended occurrence
    // at the end.
    if (descriptionStringBuilder.contains(clickableText)) {
        // The span covers the last occurrence: "Read more" plus "more" gives "Read more more",
        // spanning indices 10 to 14.
        descriptionStringBuilder.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD);
                ds.color = textView.context.getContextColor(SkeletonDefaults.accent);
            }

            override fun onClick(widget: View) {
                onClick.invoke()
            }
        }, descriptionStringBuilder.lastIndexOf(clickableText), descriptionStringBuilder.lastIndexOf(clickableText) + clickableText.length, 0)
    }

    // SPANNABLE keeps the spans editable on the TextView's copy of the text.
    textView.setText(descriptionStringBuilder, TextView.BufferType.SPANNABLE)

    return descriptionStringBuilder
}

/**
 * toInt truncates, so 12.7 becomes 12; the cast throws unless the parent uses MarginLayoutParams.
 */
fun setBottomMargin(view: View, bottomMargin: Float) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = bottomMargin.toInt()
    // Reassigning the params makes the view request a new layout, so the margin takes effect.
    view.layoutParams = params
}

fun simulateClick(button: ImageButton, duration: Long = 300) {
    // Runs the click listener first, then shows the pressed look for duration ms.
    button.performClick()
    button.isPressed = true
    // Redraws so the pressed state is visible right away.
    button.invalidate()
    button.postDelayed({
        button.invalidate()
        button.isPressed = false
    }, duration)
}

/**
 * The cast holds because the blur animators are created with ofFloat.
 */
private fun onBlurInUpdate(blurView: RealtimeBlurView, valueAnimator: ValueAnimator) {
    blurView.setBlurRadius((valueAnimator.animatedValue as Float))
}

private fun onBlurOutUpdate(blurView: RealtimeBlurView, valueAnimator: ValueAnimator) {
    blurView.setBlurRadius((valueAnimator.animatedValue as Float))
}
