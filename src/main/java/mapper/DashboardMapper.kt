package mapper

import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import converter.Converter
import dashboard.Dashboard
import dashboard.Weather
import dashboard.Widget

/**
 * Server widgets keep the definition's order as descending weights (first widget heaviest), so the
 * local widgets added with Int.MAX_VALUE / Int.MIN_VALUE land above or below them. Widgets of an
 * unknown type are dropped.
 */
object DashboardMapper : Converter<Dashboard, DashboardJson> {

    override fun convert(json: DashboardJson): Dashboard {
        val widgets = json.widgets.orEmpty().filter { it.name != null }
        return Dashboard(
            salutation = json.salutation.orEmpty(),
            weather = Weather(
                temperature = json.weather?.temperature ?: 0,
                text = json.weather?.text.orEmpty(),
                url = json.weather?.url.orEmpty()
            ),
            widgets = widgets.mapIndexed { index, widget ->
                Widget(widget.name!!, widget.layout, widgets.size - index)
            }
        )
    }
}
