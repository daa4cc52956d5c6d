/*
 * Animator listener that makes the given view visible when the animation ends; revealWhenLaidOut
 * attaches it to each circular reveal it starts.
 */
package com.mitanix.baseapp.domain.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import ui.extensions.setVisible

class RevealEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.setVisible()
    }
}
