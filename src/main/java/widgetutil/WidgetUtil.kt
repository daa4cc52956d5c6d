package widgetutil

import android.app.PendingIntent
import android.content.Context
import com.mitanix.base.device.extension.bgWork

/**
 * Flags for the widget's PendingIntents: mutable, because the collection's template gets its
 * item extras filled in, and update-current so a new canteen id replaces the old one.
 */
fun getPendingIntentFlag(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

/** Runs [block] for a valid widget id off the main thread; a null context or an invalid id does nothing. */
fun Context?.goAsync(widgetId: Int, block: (Context, Int) -> Unit) {
    val context = this ?: return
    if (widgetId == android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID) return
    bgWork { block(context, widgetId) }
}
