package com.mitanix.base.domain

import android.content.Context
import java.util.Locale

/**
 * Holds the application context for code that has no Context of its own (repositories, API
 * helpers). The Application calls init once in onCreate.
 */
object AppContextHolder {
    private lateinit var context: Context

    /** The app language chosen by the user; activities apply it to their resources. */
    var language: Locale = Locale.getDefault()

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context
}
