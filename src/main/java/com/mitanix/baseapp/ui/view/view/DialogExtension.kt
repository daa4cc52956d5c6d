/*
 * Builds Android dialogs and the form field views placed inside them. A Material bottom sheet gets
 * rounded top corners and expands fully when shown. Two other factories wrap app dialog classes
 * and turn each optional button Triple into a DialogButton. The field builders inflate a layout
 * and move the caller's id onto the inner input view, so the field can later be found by that id.
 * They also forward edits to an optional callback that first clears the field's error, and
 * applyTitle decides whether the title goes in as a hint or as a separate label.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.BottomSheetDialog as ActivityDialog
import app.ui.dialog.BaseDialog
import app.ui.dialog.DialogHost
import app.ui.dialog.OnDismissListener
import app.ui.dialog.PlainDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ui.extensions.setGone
import ui.extensions.setVisible
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringIds
import eu.dralania.swp.park125.R.style as StyleIds

/**
 * Returns the dialog without showing it. Showing it later fires the show listener, which expands
 * the sheet.
 */
fun Activity.createBottomSheetDialog(contentView: View): BottomSheetDialog {
    val bottomSheetDialog = BottomSheetDialog(this, StyleIds.bottomSheetDialogTheme)
    bottomSheetDialog.setContentView(contentView)
    bottomSheetDialog.setCancelable(true)

    contentView.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The radius is read from the activity's resources each time the outline is computed.
            // For example, with a radius of 16px on a 300x200 view the rect is 0,0,300,216.
            val radius = this@createBottomSheetDialog.resources.getDimension(DimenIds.cornerRadius)
            // The bottom edge is pushed past the view so only the top corners are rounded
            outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
        }
    }
    // Without clipping, the outline would only shape the shadow, and children would still draw
    // over the rounded corners.
    contentView.clipToOutline = true


    // Expand the sheet fully once it is shown
    bottomSheetDialog.setOnShowListener {
        expandBottomSheet(it)
    }

    return bottomSheetDialog
}

/**
 * The interface must be a BottomSheetDialog whose sheet container is a FrameLayout, because both
 * casts are unchecked.
 */
private fun expandBottomSheet(di: DialogInterface) {
    val dialog = di as BottomSheetDialog
    // The container exists only after the dialog has built its views, which is why this runs from
    // the show listener and not at creation.
    val bottomSheet = dialog.findViewById<View>(ResourceIds.design_bottom_sheet)
    val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}

/**
 * Each non-null Triple becomes a button from its String and Int. Its click runs the action and
 * then dismisses the host. A null Triple passes null, so no button is built for it. animationResId
 * and contentView pass through unchanged.
 */
fun Activity.createActivityDialog(
    title: String?,
    message: String?,
    cancelable: Boolean = false,
    animationResId: Int = -111,
    positiveButton: Triple<String, Int, () -> Unit>? = null,
    negativeButton: Triple<String, Int, () -> Unit>? = null,
    contentView: View? = null
): ActivityDialog {

    return ActivityDialog(
        this,
        title,
        message,
        cancelable,
        positiveButton?.let {
            DialogButton(
                it.first,
                it.second,
                object : BaseDialog.ButtonClickListener {
                    override fun onButtonClick(dialog: DialogHost?, baseDialog: Int) {
                        // The action runs before dismiss, so it still sees the dialog while it is
                        // open.
                        it.third()
                        dialog?.dismiss()
                    }
                })
        },
        negativeButton?.let {
            DialogButton(
                it.first,
                it.second,
                object : BaseDialog.ButtonClickListener {
                    override fun onButtonClick(dialog: DialogHost?, baseDialog: Int) {
                        it.third()
                        dialog?.dismiss()
                    }
                })
        },
        animationResId,
        contentView,
    )
}

/**
 * @receiver Context
 * @param[title] String
 * @param[message] String
 * @param[cancelable] boolean
 * @param[animationResId] Animation Resource Id
 * @param[positiveButton] Triple<String, int, (DialogHost?) -> Unit>
 * @param[negativeButton] Triple<String, int, (DialogHost?) -> Unit>
 * @param[contentView] Editable Content View
 **/


fun Context.createContextDialog(
    title: String?,
    message: String?,
    cancelable: Boolean = false,
    animationResId: Int = -111,
    positiveButton: Triple<String, Int, (DialogHost?) -> Unit>? = null,
    negativeButton: Triple<String, Int, (DialogHost?) -> Unit>? = null,
    contentView: View? = null,
    onDismissListener: OnDismissListener? = null
): PlainDialog {

    // Unlike createActivityDialog, the actions receive the DialogHost and nothing is dismissed
    // here. An action that should close the dialog must call dismiss itself. onDismissListener is
    // forwarded as given.
    return PlainDialog(
        this,
        title,
        message,
        cancelable,
        positiveButton?.let {
            DialogButton(
                it.first,
                it.second,
                object : BaseDialog.ButtonClickListener {
                    override fun onButtonClick(dialog: DialogHost?, baseDialog: Int) {
                        it.third(dialog)
                    }
                })
        },
        negativeButton?.let {
            DialogButton(
                it.first,
                it.second,
                object : BaseDialog.ButtonClickListener {
                    override fun onButtonClick(dialog: DialogHost?, baseDialog: Int) {
                        it.third.invoke(dialog)
                    }
                })
        },
        animationResId,
        contentView,
        onDismissListener
    )
}

/**
 * The returned view is the inflated root, not the edit text. After this call, callers reach the
 * edit text by the passed id, because the layout's own editText id is overwritten.
 */
fun createTextInput(
    context: Context,
    id: Int,
    title: String?,
    text: String? = null,
    inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
    onChanged: ((Any?) -> Unit)? = null,
): View {
    val view = LayoutInflater.from(context).inflate(LayoutIds.textInput, null)
    view.applyTitle(title)
    val editText = view.findViewById<TextInputEditText>(ResourceIds.editText)
    editText.id = id
    editText.inputType = inputType
    // The text is set before the watcher is added, so the initial value does not reach onChanged.
    editText.setText(text)
    // Only an exact match gets the 12-character cap. TYPE_CLASS_NUMBER combined with
    // TYPE_NUMBER_FLAG_DECIMAL differs from it, so that input stays uncapped.
    if (inputType == InputType.TYPE_CLASS_NUMBER)
        editText.filters = arrayOf(InputFilter.LengthFilter(12))
    onChanged?.let {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int,
            ) {
                // Any validation error shown on the field is cleared as soon as the user edits it.
                editText.error = null
                onChanged(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }
    return view
}

fun createSpinner(
    context: Context,
    id: Int,
    itemList: List<String>,
    hint: String?,
    onItemSelected: ((Any?) -> Unit)?,
): View {

    // applyTitle runs while the layout still has ResourceIds.spinner, before the TextInputLayout
    // is renamed below. If the rename came first, the hint lookup would find nothing.
    val view = LayoutInflater.from(context).inflate(LayoutIds.spinner, null)
    view.applyTitle(hint)

    val spinner = view.findViewById<MaterialAutoCompleteTextView>(ResourceIds.autoCompleteTextView)
    spinner.setAdapter(ArrayAdapter(context, LayoutIds.spinnerItem, ResourceIds.itemText, itemList))
    onItemSelected?.let {
        // The click listener is installed only when a callback is given. Otherwise selection keeps
        // the widget's default behaviour.
        spinner.setOnItemClickListener { adapterView, view1, i, l ->
            spinner.setText(itemList[i], false)
            // The callback gets an array holding the index, not the item. Picking the third entry
            // passes arrayOf(2).
            onItemSelected(arrayOf(i))
            // view is the inflated root here, not the clicked row view1. The lookup by id succeeds
            // because the rename below has already run by the time a click can happen.
            val til = view.findViewById<TextInputLayout>(id)
            til.error = null
        }
    }
    val textInputLayout = view.findViewById<TextInputLayout>(ResourceIds.spinner)
    textInputLayout.id = id
    return view
}

/**
 * @param[context] Context
 * @param[id] Int
 * @param[text] String?
 * @param[onValueChangeCallback] Function2<Int?, Any?, Unit>?
 */
fun createSwitch(
    context: Context,
    id: Int,
    text: String?,
    onValueChangeCallback: ((Int?, Any?) -> Unit)?,
): SwitchMaterial {

    // The layout's root must itself be a SwitchMaterial for this cast to hold.
    val switch =
        LayoutInflater.from(context).inflate(LayoutIds.switchView, null) as SwitchMaterial
    switch.id = id
    switch.text = text
    onValueChangeCallback?.let { s ->
        switch.onCheckedChange { compoundButton, b ->
            switch.error = null
            // The callback gets the switch's id, which is the caller's id set above, together with
            // the new checked state.
            s(compoundButton?.id, b)
        }
    }
    return switch
}

fun createTextView(
    context: Context,
    viewId: Int,
    preFilledText: Spanned?
): View {
    // The caller's id replaces the layout's textView id. preFilledText keeps any spans, so styled
    // text shows as given.
    val view = LayoutInflater.from(context).inflate(LayoutIds.textView, null)
    val textView = view.findViewById<TextView>(ResourceIds.textView)
    textView.id = viewId
    textView.text = preFilledText
    return view
}


/**
 * Works like createTextInput but with a fixed number of lines. It applies no inputType and no
 * length filter.
 */
fun createMultilineInput(
    context: Context,
    id: Int,
    title: String?,
    text: String?,
    lines: Int,
    onChanged: ((Any?) -> Unit)?,
): View {
    // The layout must hold a view with ResourceIds.editText, or the lookup below returns null.
    val view = LayoutInflater.from(context).inflate(LayoutIds.multilineInput, null)

    view.applyTitle(title)

    val editText = view.findViewById<TextInputEditText>(ResourceIds.editText)
    editText.id = id
    editText.setText(text)
    editText.setLines(lines)

    onChanged?.let {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int,
            ) {
                editText.error = null
                // Every keystroke reports the whole current text, not just the change.
                onChanged(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }
    return view
}

/**
 * Each lookup is null-safe and uses a safe cast. Views that are missing, or that have another
 * type, are skipped, so one function serves every layout built here.
 */
fun View.applyTitle(
    title: String?,
) {
    // The elvis binds tighter than the comparison, so a null title counts as length 0. A
    // 30-character title becomes the field hint. A 50-character title goes to the top label
    // instead, and the field shows the default hint.
    if (title?.length ?: 0 < 42) {
        //Show start label and hide top label when hint length is short
        findViewById<View?>(ResourceIds.topLabel)?.let {
            (it as? TextView)?.setGone()
        }
        findViewById<View?>(ResourceIds.spinner)?.let {
            (it as? TextInputLayout)?.hint = title
        }
        findViewById<View?>(ResourceIds.textInputLayout)?.let {
            (it as? TextInputLayout)?.hint = title
        }
    } else {
        //Show top label and hide start label when hint length is long
        findViewById<View?>(ResourceIds.topLabel)?.let {
            (it as? TextView)?.apply {
                // The short branch hides this label, so the long branch must set its text and make
                // it visible again.
                this.text = title
                setVisible()
            }
        }
        findViewById<View?>(ResourceIds.spinner)?.let {
            (it as? TextInputLayout)?.apply {
                this.hint = this@applyTitle.context.getString(StringIds.defaultHint)
            }
        }
        findViewById<View?>(ResourceIds.textInputLayout)?.let {
            (it as? TextInputLayout)?.apply {
                this.hint = this@applyTitle.context.getString(StringIds.defaultHint)
            }
        }
    }
}
