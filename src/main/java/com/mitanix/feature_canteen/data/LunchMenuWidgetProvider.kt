/*
 * Drives a home-screen widget that shows one canteen's lunch menus and lets the user step through
 * canteens. On update, each widget is drawn from the canteen list cached in this provider object;
 * if that cache is empty, the list is fetched in bgWork, sorted, stored and the widget is redrawn.
 * Previous and next buttons broadcast ACTION_SELECT_CANTEEN_ID back to this provider, and
 * onReceive redraws the widget for the chosen canteen id. Menu items use a broadcast template
 * whose ACTION_REDIRECT_CANTEEN_DETAIL is turned into a start of the detail service.
 */
package com.mitanix.feature_canteen.data

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.net.toUri
import com.mitanix.base.domain.AppContextHolder
import core.instance
import eu.dralania.swp.park125.R
import com.mitanix.base.device.extension.bgWork
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.squareup.moshi.Moshi
import app.canteen.CanteenMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import widgetutil.getPendingIntentFlag
import widgetutil.goAsync

class LunchMenuWidgetProvider: AppWidgetProvider(), KoinComponent {

    /**
     * Cache shared by every widget id this instance draws; null or empty means it has to be
     * loaded.
     */
    private var canteens: List<Canteen>? = null
    private val canteenApi: CanteenApi by inject()

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        canteenId: Long? = null
    ) {
        val remoteView = RemoteViews(context.packageName, R.layout.g)

        when(!canteens.isNullOrEmpty()) {
            true -> {
                // Picks the requested canteen, or the first one when no id is given or the id is
                // not in the list; with ids [5, 8, 9], id 8 gives 8 and id 42 gives 5.
                val canteen = canteenId?.let { id -> canteens?.find { it.id == id }?: canteens?.first() }
                    ?: canteens?.first()

                // The previous button is hidden on the first canteen and the next button on the
                // last; INVISIBLE keeps their space in the layout.
                remoteView.setViewVisibility(
                    R.id.e, when(canteens?.first()?.equals(canteen) == true) {
                        true -> View.INVISIBLE
                        false -> View.VISIBLE
                    }
                )
                remoteView.setViewVisibility(
                    R.id.f, when(canteens?.last()?.equals(canteen) == true) {
                        true -> View.INVISIBLE
                        false -> View.VISIBLE
                    }
                )
                // For the first canteen the index becomes -1, getOrNull returns null and the
                // previous id falls back to the current one; with ids [5, 8, 9] on 5, previous is
                // 5, and on 9, next is 9.
                val canteenToSelect = canteens?.getOrNull(
                    canteens?.indexOf(canteen)?.minus(1) ?: 0
                )
                // 0L only appears when canteen is null, and selectDifferentCanteen turns any id of
                // 0 or less into the first canteen.
                val previousCanteenId = canteenToSelect?.id ?: canteen?.id ?: 0L

                val canteenToSelectNext = canteens?.getOrNull(
                    canteens?.indexOf(canteen)?.plus(1) ?: 0
                )
                val nextCanteenId = canteenToSelectNext?.id ?: canteen?.id ?: 0L

                remoteView.setOnClickPendingIntent(
                    R.id.e, createSelectCanteenPendingIntent(context, appWidgetId, previousCanteenId)
                )
                remoteView.setOnClickPendingIntent(
                    R.id.f, createSelectCanteenPendingIntent(context, appWidgetId, nextCanteenId)
                )

                remoteView.setTextViewText(R.id.A, canteen?.name)

                // Menus travel to the list service as JSON strings; today's menus win over
                // permanent ones, and with neither the extra is null.
                val jsonAdapter = Moshi.Builder().build().adapter(LunchMenu::class.java)
                val widgetList: List<String>? = when {
                    canteen?.todayLunchMenus.isNullOrEmpty().not() -> {
                        canteen?.todayLunchMenus?.map {
                            jsonAdapter.toJson(it) }
                    }
                    canteen?.permanentMenus.isNullOrEmpty().not() -> {
                        canteen?.permanentMenus?.map {
                            jsonAdapter.toJson(it)
                        }
                    }
                    else -> null
                }
                // Populate the ListView via an Intent.
                // Sets up the intent that points to the ListWidgetService that will
                // provide the views for this collection.
                val intent = Intent(context, ListWidgetService::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.putExtra(EXTRA_CANTEEN_KEY, canteen?.id)
                intent.putExtra(EXTRA_CANTEEN_LUNCH_MENUS_KEY,
                    widgetList?.toTypedArray())
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                intent.data = intent.toUri(Intent.URI_INTENT_SCHEME).toUri()
                remoteView.setRemoteAdapter(R.id.l, intent)

                remoteView.setOnClickPendingIntent(
                    R.id.k, createCanteenDetailPendingIntent(context, canteen?.id)
                )

                // The intent template for the collection items.
                val redirectIntent = Intent(context, LunchMenuWidgetProvider::class.java)
                redirectIntent.action = ACTION_REDIRECT_CANTEEN_DETAIL
                redirectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Putting the widget id into the data keeps the templates of different widgets
                // apart even though they share request code 0.
                redirectIntent.data = redirectIntent.toUri(Intent.URI_INTENT_SCHEME).toUri()
                val clickCollectionPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                    context, 0, redirectIntent, getPendingIntentFlag()
                )
                // Item clicks use this template, and onReceive reads the canteen id from ITEM_ID
                // on the delivered intent.
                remoteView.setPendingIntentTemplate(R.id.l, clickCollectionPendingIntent)
            }
            // With no cached canteens the fetch is started and the widget is drawn again from its
            // success callback.
            false -> loadCanteenDetail(context, appWidgetManager, appWidgetId, canteenId)
        }

        // Shows the placeholder view whenever the list adapter has no items, including before the
        // first load.
        remoteView.setEmptyView(R.id.l, R.id.z)

        // Runs in both branches, so an empty cache still pushes the bare layout with its empty
        // view.
        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
    }

    private fun loadCanteenDetail(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, canteenId: Long?
    ) {
        bgWork {
            // Only the first 30 canteens are fetched, and the cached list is replaced as a whole.
            // A canteen whose todayLunchMenus is null is grouped as if it had no today menus.
            canteenApi.getCanteens(limit = 30).executeForBody(
                success = { response ->
                    val allCanteens = response.canteens.map { CanteenMapper.convert(it) }
                    // Canteens with today's menus first, then those with only permanent menus,
                    // then those without any menus.
                    val withTodayMenus = allCanteens
                        .filter { it.todayLunchMenus.isNullOrEmpty().not() }
                    val withPermanentMenusOnly = allCanteens
                        .filter { it.todayLunchMenus.isNullOrEmpty() &&
                                it.permanentMenus.isNullOrEmpty().not() }
                    val withoutMenus = allCanteens
                        .filter { it.todayLunchMenus.isNullOrEmpty() &&
                                it.permanentMenus.isNullOrEmpty() }
                    canteens = mutableListOf<Canteen>().apply {
                        // The sort is stable, so within each group the API order is kept.
                        addAll(withTodayMenus)
                        addAll(withPermanentMenusOnly)
                        addAll(withoutMenus)
                    }
                    if (canteens.isNullOrEmpty().not()) updateWidget(
                        context, appWidgetManager, appWidgetId, canteenId
                    )
                }
            )
        }
    }

    private fun selectDifferentCanteen(context: Context?, intent: Intent) {
        // The widget id comes from EXTRA_APP_WIDGET_ID_KEY, the key set in
        // createSelectCanteenPendingIntent, not from the framework key.
        context.goAsync(intent.getIntExtra(EXTRA_APP_WIDGET_ID_KEY,
            AppWidgetManager.INVALID_APPWIDGET_ID)) { cxt, widgetId ->
            val canteenId = intent.getLongExtra(EXTRA_SELECTED_CANTEEN_ID, -1)
            // A missing extra gives -1, which like 0 becomes null and selects the first canteen.
            updateWidget(
                cxt, AppWidgetManager.getInstance(context),
                widgetId, if (canteenId <= 0) null else canteenId
            )
        }
    }

    private fun createSelectCanteenPendingIntent(context: Context?, appWidgetId: Int, canteenId: Long): PendingIntent {
        val intent = Intent(context, LunchMenuWidgetProvider::class.java).apply {
            action = ACTION_SELECT_CANTEEN_ID
            putExtra(EXTRA_APP_WIDGET_ID_KEY, appWidgetId)
            putExtra(EXTRA_SELECTED_CANTEEN_ID, canteenId)
            // The data URI carries the action and both extras, so the previous and next intents
            // stay distinct PendingIntents.
            data = toUri(Intent.URI_INTENT_SCHEME).toUri()
        }
        return PendingIntent.getBroadcast(
            context, System.currentTimeMillis().toInt(), intent,
            getPendingIntentFlag()
        )
    }

    private fun createCanteenDetailPendingIntent(context: Context?, canteenItemId: Long?): PendingIntent {
        // The target service class is taken from AppContextHolder at call time.
        val intent = Intent(context, AppContextHolder.instance.serviceClass).apply {
            putExtra(ITEM_ID, canteenItemId)
        }
        return PendingIntent.getService(context, System.currentTimeMillis().toInt(),
            intent, getPendingIntentFlag())
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class still dispatches the standard widget actions such as update before the
        // custom actions are handled.
        super.onReceive(context, intent)
        when (intent?.action) {
            ACTION_REDIRECT_CANTEEN_DETAIL -> {
                // Falls back to 0 when the clicked item put no ITEM_ID into the intent.
                val id = intent.getLongExtra(ITEM_ID, 0)
                createCanteenDetailPendingIntent(context, id).send()
            }
            ACTION_SELECT_CANTEEN_ID -> selectDifferentCanteen(context, intent)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Every widget id is drawn in turn; while the cache is empty, each one starts its own
        // fetch.
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        /**
         * These strings must match between the intents built here and the checks in onReceive and
         * selectDifferentCanteen.
         */
        private const val ACTION_SELECT_CANTEEN_ID = "action_select_canteen_id"
        private const val ACTION_REDIRECT_CANTEEN_DETAIL = "action_redirect_canteen_detail"
        private const val EXTRA_APP_WIDGET_ID_KEY = "extra_app_widget_id_key"
        private const val EXTRA_SELECTED_CANTEEN_ID = "extra_selected_canteen_id"
        private const val EXTRA_CANTEEN_KEY = "extra_canteen_key"
        private const val EXTRA_CANTEEN_LUNCH_MENUS_KEY = "extra_canteen_lunch_menus_key"
        private const val ITEM_ID = "canteenItemId"
    }
}
