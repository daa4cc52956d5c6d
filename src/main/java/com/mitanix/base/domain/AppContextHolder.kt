package com.mitanix.base.domain

import android.content.Context

/**
 * Holds the application context for code that has no Context of its own (repositories, API
 * helpers). The Application calls init once in onCreate.
 */
object AppContextHolder {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context
}
