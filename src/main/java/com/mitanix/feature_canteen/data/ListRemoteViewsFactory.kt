/*
 * Supplies the rows of a collection widget that lists a canteen's lunch menus. The menus arrive in
 * the launching intent as JSON strings. onDataSetChanged parses them into lunchMenus, which
 * getCount, getViewAt and getItemId then read, so the list stays empty until that first call. Each
 * row shows the name, an optional annotation and a formatted price, and it carries the canteen id
 * for clicks.
 */
package com.mitanix.feature_canteen.data

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.os.bundleOf
import com.mitanix.baseapp.domain.utils.getCurrencyFormat
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.feature_canteen.R
import com.squareup.moshi.Moshi
import java.text.NumberFormat

class ListRemoteViewsFactory(private val context: Context, private val intent: Intent?) :
    RemoteViewsService.RemoteViewsFactory {

    private var lunchMenus: List<LunchMenu>? = null

    /**
     * A missing intent or extra gives 0L.
     */
    private val canteenId: Long by lazy { intent?.getLongExtra("extra_canteen_key", 0L) ?: 0L }

    private val canteenLunchMenus by lazy { intent?.getStringArrayExtra("extra_canteen_lunch_menus_key") }

    private val priceFormat: NumberFormat = getCurrencyFormat()

    override fun onCreate() {
        // Nothing to do
    }

    override fun onDataSetChanged() {
        val adapter = Moshi.Builder().build().adapter(LunchMenu::class.java)
        // Strings that parse to null are dropped, so positions count only the parsed menus. A
        // missing extra gives an empty list.
        lunchMenus = canteenLunchMenus?.mapNotNull { adapter.fromJson(it) } ?: emptyList()
    }

    override fun onDestroy() {
        lunchMenus = null
    }

    /**
     * Returns 0 before the first onDataSetChanged and after onDestroy.
     */
    override fun getCount(): Int = lunchMenus?.size ?: 0

    override fun getViewAt(position: Int): RemoteViews {
        // Construct a remote views item from the widget item XML layout
        val views = RemoteViews(context.packageName, R.layout.item_widget_canteen_lunch_menu)

        // Set widget item view data
        val lunchMenu: LunchMenu? = lunchMenus?.get(position)
        val titleViewId = R.id.textView_title
        val annotationViewId = R.id.textView_annotation
        val priceViewId = R.id.textView_price

        views.setTextViewText(titleViewId, lunchMenu?.name)
        views.setTextViewText(annotationViewId, lunchMenu?.annotation)
        // A price of 5 becomes priceFormat.format(5.0) in the currency format. A null price shows
        // empty text.
        views.setTextViewText(
            priceViewId,
            lunchMenu?.price?.let { priceFormat.format(it.toDouble()) } ?: ""
        )
        // GONE also frees the space of a null annotation.
        views.setViewVisibility(annotationViewId, if (lunchMenu?.annotation != null) View.VISIBLE else View.GONE)

        // Next, we set a fill-intent which will be used to fill-in the pending intent template
        // which is set on the collection view.
        val fillInIntent = Intent().apply {
            val extras = bundleOf().apply {
                // Every row carries the canteen id, not the id of its own menu.
                putLong("canteenItemId", canteenId)
            }
            putExtras(extras)
        }
        // The same fill-in intent is set on the root and on each text view, so a tap on any of
        // them completes the template intent.
        views.setOnClickFillInIntent(R.id.linearLayout_root_lunch_menu_container, fillInIntent)
        views.setOnClickFillInIntent(titleViewId, fillInIntent)
        views.setOnClickFillInIntent(annotationViewId, fillInIntent)
        views.setOnClickFillInIntent(priceViewId, fillInIntent)

        // Return the remote views object.
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Uses the menu's own id, or 0L if it has none.
     */
    override fun getItemId(position: Int): Long = lunchMenus?.get(position)?.id ?: 0L

    override fun hasStableIds(): Boolean = true
}
