/*
 * Builds the shared content view for app dialogs and forwards button clicks and dismissal to the
 * caller's listeners. A subclass first creates its platform dialog. It then calls
 * createContentView to fill the inflated layout from the constructor values, puts that view into
 * the dialog and hands the dialog to setDialog. After that, show, dismiss and the dismiss-listener
 * wiring all act on the stored dialog. Button taps reach each DialogButton's listener with this
 * object as the DialogHost, and dismissal reaches the OnDismissListener through the companion's
 * onDismissed.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.ui.view.view.DialogButton
import ui.extensions.setGone
import ui.extensions.setVisible
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds

open class BaseDialog(
    private var context: Context,
    private val title: String?,
    private val message: String?,
    private val positiveButton: DialogButton?,
    private val negativeButton: DialogButton?,
    private val animationResId: Int?,
    private val dialogContentView: View?
) : DialogHost {

    /**
     * Null until a subclass calls setDialog; show and dismiss do nothing while it is null.
     */
    private var dialog: Dialog? = null
    private var onDismissListener: OnDismissListener? = null

    /**
     * Call once per instance: the caller's dialogContentView is added into the inflated layout,
     * and a view can have only one parent.
     */
    protected fun createContentView(inflater: LayoutInflater): View {
        val contentView =
            inflater.inflate(LayoutIds.materialDialog, null, false)
        val titleTextView = contentView.findViewById<TextView>(ResourceIds.title)
        val messageTextView = contentView.findViewById<TextView>(ResourceIds.message)
        val positiveBtn = contentView.findViewById<MaterialButton>(ResourceIds.positiveButton)
        val negativeBtn = contentView.findViewById<MaterialButton>(ResourceIds.negativeButton)
        val animationView = contentView.findViewById<LottieAnimationView>(ResourceIds.animation)
        val animationParent = contentView.findViewById<LinearLayout>(ResourceIds.dialogContent)

        // The caller's extra view is appended as the last child of the dialogContent container.
        dialogContentView?.let {
            animationParent.addView(it)
        }

        // A null title hides the text view entirely, while an empty string still shows it; the
        // message below follows the same rule.
        if (title != null) {
            titleTextView.setVisible()
            titleTextView.text = title
        } else {
            titleTextView.setGone()
        }
        if (message != null) {
            messageTextView.setVisible()
            messageTextView.text = message
        } else {
            messageTextView.setGone()
        }
        if (positiveButton != null) {
            positiveBtn.setVisible()
            positiveBtn.text = positiveButton.text

            // -111 means the button has no icon
            if (positiveButton.iconResId != -111) {
                positiveBtn.icon = ContextCompat.getDrawable(positiveBtn.context, positiveButton.iconResId)
            }

            // The listener later receives 1 from onPositiveClick; the negative button below passes
            // -1 instead.
            positiveBtn.setOnClickListener { onPositiveClick(this, it) }
        } else {
            positiveBtn.setGone()
        }
        if (negativeButton != null) {
            negativeBtn.setVisible()
            negativeBtn.text = negativeButton.text

            if (negativeButton.iconResId != -111) {
                negativeBtn.icon = ContextCompat.getDrawable(negativeBtn.context, negativeButton.iconResId)
            }

            negativeBtn.setOnClickListener { onNegativeClick(this, it) }
        } else {
            negativeBtn.setGone()
        }
        when {
            // Landscape takes priority over every other case, so the animation is hidden even when
            // a resource ID is given.
            animationView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                animationView.setGone()
            }
            // -111 hides the animation view
            animationResId == null || animationResId != -111 -> {
                animationView.setVisible()
                // A null ID takes the visible branch but loads and plays nothing; any other ID
                // except -111 is loaded and started at once.
                animationResId?.let {
                    animationView.setAnimation(it)
                    animationView.playAnimation()
                }
            }
            else -> {
                animationView.setGone()
            }
        }

        return contentView
    }

    companion object {
        private fun onPositiveClick(dialog: BaseDialog, v: View) {
            dialog.positiveButton?.listener?.onButtonClick(dialog, 1)
        }

        private fun onNegativeClick(dialog: BaseDialog, v: View) {
            dialog.negativeButton?.listener?.onButtonClick(dialog, -1)
        }

        private fun onDismissed(dialog: BaseDialog, di: DialogInterface) {
            dialog.notifyDismiss()
        }
    }

    interface ButtonClickListener {
        fun onButtonClick(dialog: DialogHost?, button: Int)
    }

    /**
     * Must run after setDialog: with no dialog yet, the listener is only stored and never fires,
     * because nothing registers it later.
     */
    fun setOnDismissListener(listener: OnDismissListener) {
        onDismissListener = listener
        dialog?.setOnDismissListener { di -> onDismissed(this, di) }
    }

    private fun notifyDismiss() {
        onDismissListener?.onDismiss(this)
    }

    /**
     * Returns the caller's extra content view, not the inflated layout, so it is null when none
     * was given.
     */
    override fun getView(): View? {
        return this.dialogContentView
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        dialog?.show()
    }

    protected fun setDialog(d: Dialog?) {
        dialog = d
    }
}
