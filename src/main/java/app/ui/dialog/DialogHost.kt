/*
 * Lets button and dismiss listeners reach a dialog's content view and close the dialog.
 */
package app.ui.dialog

import android.view.View

interface DialogHost {
    fun getView(): View?
    fun dismiss()
}
