package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet

/**
 * The diagonal header overlay that carries the icon; it is 180 px taller than the header and
 * shrinks with the app bar offset like [SwpDiagonalLayout].
 */
class SwpDiagonalOvaIconOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SwpDiagonalLayout(context, attrs, defStyleAttr)
