// Stand-in for Anko Commons (org.jetbrains.anko:anko-commons), because Anko was only published to
// JCenter and is not served on Maven Central. Holds just the helpers the code calls, each doing the
// plain platform work its name says.
package org.jetbrains.anko

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

val Context.shortcutManager: ShortcutManager
    get() = getSystemService(ShortcutManager::class.java)!!

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.browse(url: String, newTask: Boolean = false): Boolean =
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else mainHandler.post { f() }
}

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> View.findOptional(id: Int): T? = findViewById(id) as? T

inline fun <reified T : View> Activity.findOptional(id: Int): T? = findViewById(id) as? T

/**
 * Reading this property throws UnsupportedOperationException in this stub, as do the other
 * write-only getters below; Anko's getters throw its own AnkoException instead.
 */
var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setBackgroundResource(value)

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setImageResource(value)

/**
 * Reading gives the current text colour in this stub, while Anko's textColor has no getter and
 * throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setTextColor(ContextCompat.getColor(context, value))

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(value) = setText(value)
