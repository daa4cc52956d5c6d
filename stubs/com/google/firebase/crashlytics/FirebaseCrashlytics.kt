// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not on Maven
// Central: reports go to the log instead of the Crashlytics service.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.w("Crashlytics", "recorded exception", throwable)
    }

    fun log(message: String) {
        Log.i("Crashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
