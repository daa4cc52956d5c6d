package ui.extensions

import android.view.View

/**
 * Sets visibility of Android View to [View.VISIBLE]
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}


/**
 * Sets visibility of Android View to [View.INVISIBLE]
 */
fun View.setInvisible() {
    // The view is hidden but still takes up its space in the layout.
    visibility = View.INVISIBLE
}


/**
 * Sets visibility of Android View to [View.GONE]
 */
fun View.setGone() {
    // The view is hidden and takes no layout space, so neighbouring views may move.
    visibility = View.GONE
}

/**
 * Set visibility of view to [View.VISIBLE] or [View.INVISIBLE] depends on [isVisible] flag
 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {

    when {
        isVisible -> {
            setVisible()
        }
        else -> {
            setInvisible()
        }
    }
}

/**
 * Set visibility of view to [View.VISIBLE] or [View.GONE] depends on [isVisible] flag
 */
infix fun View.setVisibleOrGone(isVisible: Boolean) {

    when {
        isVisible -> {
            setVisible()
        }
        else -> {
            setGone()
        }
    }
}

/** Plain-call forms of the view helpers above, as callers also write them. */
@JvmName("setVisiblePlain")
fun setVisible(view: View) = view.setVisible()

@JvmName("setInvisiblePlain")
fun setInvisible(view: View) = view.setInvisible()

@JvmName("setGonePlain")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleOrInvisiblePlain")
fun setVisibleOrInvisible(view: View, isVisible: Boolean) = view.setVisibleOrInvisible(isVisible)

@JvmName("setVisibleOrGonePlain")
fun setVisibleOrGone(view: View, isVisible: Boolean) = view.setVisibleOrGone(isVisible)

/** The short names callers also use for the helpers above. */
fun View.show() = setVisible()

fun View.visible() = setVisible()

fun View.invisible() = setInvisible()

fun View.gone() = setGone()

fun View.visibleIf(isVisible: Boolean) = setVisibleOrGone(isVisible)
