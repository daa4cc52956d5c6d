/*
 * Base for this app's activity result contracts: subclasses supply the intent and the result
 * parsing, and by default nothing is answered without launching.
 */
package contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> : androidx.activity.result.contract.ActivityResultContract<I, O>() {
    abstract override fun createIntent(context: Context, input: I): Intent

    abstract override fun parseResult(resultCode: Int, intent: Intent?): O

    // SynchronousResult is androidx's, so registerForActivityResult accepts these contracts.
    override fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null
}
