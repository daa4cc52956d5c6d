/*
 * Shows the shared dialog content in an AppCompat alert dialog with all four corners rounded. The
 * init block inflates through the context's layout inflater service and puts the content into an
 * AlertDialog builder. It then creates the dialog and stores it with setDialog before attaching
 * the optional dismiss listener.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.app.AlertDialog
import com.mitanix.baseapp.ui.view.view.DialogButton
import eu.dralania.swp.park125.R.dimen as DimenIds

class PlainDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    positiveButton: DialogButton?,
    negativeButton: DialogButton?,
    animationResId: Int?,
    dialogContentView: View?,
    onDismissListener: OnDismissListener?
) : BaseDialog(
    context,
    title,
    message,
    positiveButton,
    negativeButton,
    animationResId,
    dialogContentView
) {
    init {
        val prepared = AlertDialog.Builder(context)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = createContentView(inflater)

        prepared.setView(contentView)
        prepared.setCancelable(cancelable)
        contentView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = context.resources.getDimension(DimenIds.dialogCornerRadius)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        contentView.clipToOutline = true
        setDialog(prepared.create())
        // This has to come after setDialog, since setOnDismissListener registers on the stored
        // dialog and would otherwise only keep the listener.
        onDismissListener?.let { setOnDismissListener(it) }
    }
}
