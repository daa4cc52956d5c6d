package com.mitanix.baseapp.ui.view.view

import app.ui.dialog.BaseDialog

/**
 * One dialog button: its label, its icon (-111 for none) and what a click does.
 */
class DialogButton(
    val text: String,
    val iconResId: Int,
    val listener: BaseDialog.ButtonClickListener?
)
