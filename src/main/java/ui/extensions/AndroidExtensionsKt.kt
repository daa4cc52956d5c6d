package ui.extensions

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment

/**
 * Hide keyboard manager
 */
fun Activity.hideKeyboard() {
    // Does nothing when no view has focus, because the window token used to close the keyboard
    // comes from the focused view.
    currentFocus?.let { view ->

        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager

        inputManager.hideSoftInputFromWindow(
            /* windowToken */ view.windowToken,
            /* flags */ 0
        )
    }
}

/**
 * Check if user did give the camera permission to the app or not.
 */
fun Fragment.hasCameraPermission(): Boolean {
    // A detached fragment has no context, so the check yields null, which never equals
    // PERMISSION_GRANTED, and the result is false.
    return context?.let {
        ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA)
    } == PackageManager.PERMISSION_GRANTED
}

/**
 * Check if user did give the storage permission or not.
 */
fun Fragment.hasStoragePermission(): Boolean {
    // Same as the camera check: returns false while the fragment has no context. From Android 13 the
    // system never grants WRITE_EXTERNAL_STORAGE (it denies the request unasked), and the picker needs none.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || context?.let {
        ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } == PackageManager.PERMISSION_GRANTED
}

/**
 * Check if the access granted.
 */
fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Convert degrees Celsius to Fahrenheit.
 */
fun Int.celsiusToFahrenheit() = ((this.toDouble() * 9 / 5) + 32).toInt()

/**
 * Returns existing font for newAPI below.
 */
fun Context.loadFont(fontResId: Int): Typeface? {
    // A font family without a usable font gives null (the view keeps its default typeface).
    return try { ResourcesCompat.getFont(this, fontResId) } catch (e: android.content.res.Resources.NotFoundException) { null }
}

/**
 * Returns resource uri.
 */
fun Context.getResourceUri(resId: Int) =
    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId"

/**
 * Returns saved state live data of a fragment. if exist.
 * Read from this fragment's own (current) entry, where a dialog it opened left its result.
 */
fun <T> Fragment.getSavedStateLiveData(key: String): MutableLiveData<T>? =
    NavHostFragment.findNavController(this).currentBackStackEntry
        ?.savedStateHandle?.getLiveData(key)

/**
 * Stores [result] under [key] in the saved state of the previous back stack entry (the screen
 * that opened this one), which outlives this entry's pop.
 * It will get the value in a different fragment.
 */
fun Fragment.setSavedStateResult(key: String, result: String) =
    NavHostFragment.findNavController(this).previousBackStackEntry
        ?.savedStateHandle?.set(key, result)

/** Plain-call forms of the helpers above, as callers also write them. */
@JvmName("getSavedStateLiveDataPlain")
fun <T> getSavedStateLiveData(fragment: Fragment, key: String): MutableLiveData<T>? = fragment.getSavedStateLiveData(key)

@JvmName("setSavedStateResultPlain")
fun setSavedStateResult(fragment: Fragment, key: String, result: String) = fragment.setSavedStateResult(key, result)

@JvmName("loadFontPlain")
fun loadFont(context: Context, fontResId: Int): Typeface? = context.loadFont(fontResId)

@JvmName("hideKeyboardPlain")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

@JvmName("hasPermissionPlain")
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

/** Gives the fragment these arguments and returns it, e.g. `ListFragment().withArgs("type" to "news")`. */
fun <F : Fragment> F.withArgs(vararg arguments: Pair<String, Any?>): F = apply { this.arguments = bundleOf(*arguments) }

fun <F : Fragment> F.withArguments(vararg arguments: Pair<String, Any?>): F = withArgs(*arguments)
