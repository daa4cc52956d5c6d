/*
 * Declares a one-method callback taking two Longs, an optional description, a code and optional
 * navigation extras.
 */
package app.listener

import androidx.navigation.fragment.FragmentNavigator

interface ResultCallback {
    fun onResult(
        v1: Long,
        v2: Long,
        description: String?,
        code: Int,
        extras: FragmentNavigator.Extras?
    )
}
