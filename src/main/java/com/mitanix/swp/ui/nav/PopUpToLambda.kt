/*
 * Applies the inclusive flag given at construction to a popUpTo builder; true also removes the
 * target destination.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.PopUpToBuilder

class PopUpToLambda (private val inclusive: Boolean) : (PopUpToBuilder) -> Unit {
    override fun invoke (builder: PopUpToBuilder) {
        builder.inclusive = inclusive
    }
}
