package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet

/**
 * The diagonal frame behind the bottom menu; its cut height follows the menu's slide offset.
 */
class SwpDiagonalMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SwpDiagonalLayout(context, attrs, defStyleAttr) {

    fun setDiagonalHeight(height: Float) {
        diagonalCutHeight = height
    }

    fun setDiagonalHeight(height: Int) = setDiagonalHeight(height.toFloat())
}
