package contract

import android.content.Context
import android.content.Intent

/**
 * Subclasses return a SynchronousResult when the output is known without launching the intent; the
 * default null means it is never known.
 */
abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    class SynchronousResult<T>(val value: T)
}
