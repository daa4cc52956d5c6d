/*
 * An AppBarLayout whose getBehavior returns a newly created FixedAppBarLayoutBehavior on every
 * call.
 */
package app.view.appbar

import android.content.Context
import com.google.android.material.appbar.AppBarLayout
import splitties.views.dsl.material.fixedimpls.FixedAppBarLayoutBehavior

class FixedAppBarLayout(context: Context) : AppBarLayout(context) {
    override fun getBehavior(): FixedAppBarLayoutBehavior {
        return FixedAppBarLayoutBehavior()
    }
}
