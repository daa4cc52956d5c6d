/*
 * Callback that receives the dialog once the platform dialog has been dismissed.
 */
package app.ui.dialog

fun interface OnDismissListener {
    fun onDismiss(dialog: DialogHost)
}
