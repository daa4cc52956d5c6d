/*
 * Declares parameterless event callbacks for an implementer to receive; the interface holds no
 * state and fixes no call order.
 */
package com.mitanix.swp.ui.nav

interface NavigationListener
{
    fun onVisible ()

    fun onLoaded ()

    fun onZoom ()

    fun onKeyboardHidden ()

    fun onMenuClosed()

    fun onFinished()

    fun onCancelled ()

    fun onAccepted ()

    fun onGranted ()

    fun onWarning ()

    fun onYes ()
}
