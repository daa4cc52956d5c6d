// Stand-in for Anko's coroutine listeners (org.jetbrains.anko:anko-sdk27-coroutines), because Anko is
// not served on Maven Central (see org/jetbrains/anko/Anko.kt). Each sets the platform listener and
// runs the handler in a coroutine on the main dispatcher.
package org.jetbrains.anko.sdk27.coroutines

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
private fun launchHandler(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(context, CoroutineStart.DEFAULT, block)
}

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> launchHandler(context) { handler(v) } }
}

fun CompoundButton.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked -> launchHandler(context) { handler(buttonView, isChecked) } }
}

fun TextView.onEditorAction(
    context: CoroutineContext = Dispatchers.Main,
    returnValue: Boolean = false,
    handler: suspend CoroutineScope.(v: TextView?, actionId: Int, event: KeyEvent?) -> Unit
) {
    setOnEditorActionListener { v, actionId, event ->
        launchHandler(context) { handler(v, actionId, event) }
        returnValue
    }
}

fun View.onTouch(
    context: CoroutineContext = Dispatchers.Main,
    returnValue: Boolean = false,
    handler: suspend CoroutineScope.(v: View, event: MotionEvent) -> Unit
) {
    setOnTouchListener { v, event ->
        launchHandler(context) { handler(v, event) }
        returnValue
    }
}
