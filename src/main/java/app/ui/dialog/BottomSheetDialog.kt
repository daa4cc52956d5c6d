/*
 * Shows the shared dialog content in a Material bottom sheet that opens fully expanded and has
 * rounded top corners. The init block builds the themed container, fills it through
 * createContentView, applies cancelability and outline clipping, and registers the container with
 * setDialog. This class takes no dismiss listener in its constructor, so one has to be added
 * afterwards through setOnDismissListener.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mitanix.baseapp.ui.view.view.DialogButton
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.style as StyleIds

class BottomSheetDialog(
    activity: Activity,
    title: String?,
    message: String?,
    cancelable: Boolean,
    positiveButton: DialogButton?,
    negativeButton: DialogButton?,
    animationResId: Int?,
    dialogContentView: View?
) : BaseDialog(
    activity,
    title,
    message,
    positiveButton,
    negativeButton,
    animationResId,
    dialogContentView
) {
    init {
        val bottomSheetDialog = BottomSheetContainer(activity)
        val contentView = createContentView(activity.layoutInflater)
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.setCancelable(cancelable)
        contentView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = activity.resources.getDimension(DimenIds.dialogCornerRadius)
                // Extending the bottom edge keeps only the top corners rounded
                outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
            }
        }
        // Without clipping, the outline would only shape the shadow, and the content's square
        // corners would stay visible.
        contentView.clipToOutline = true
        // Expands on every show so the sheet opens at full height instead of its collapsed peek
        // state; the !! throws if the container has no design_bottom_sheet frame.
        bottomSheetDialog.setOnShowListener { di ->
            val bottomSheetView =
                (di as BottomSheetContainer).findViewById<FrameLayout>(
                    ResourceIds.design_bottom_sheet
                )
            BottomSheetBehavior.from(bottomSheetView!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        setDialog(bottomSheetDialog)
    }

    inner class BottomSheetContainer(context: Context) :
        com.google.android.material.bottomsheet.BottomSheetDialog(context, StyleIds.bottomSheetDialogTheme)
}
