/*
 * Converts a metrics detail JSON object into the domain MetricsDetailItem field by field, renaming
 * app_store and google_play to camel case; a null gallery stays null, and each gallery image goes
 * through ImageMapper.
 */
package valrenix

import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

object MetricsDetailItemMapper : Converter<MetricsDetailItem, MetricsDetailItemJson> {
    override fun convert(json: MetricsDetailItemJson) = with(json) {
        MetricsDetailItem(
            id = id,
            name = name,
            overline = overline,
            underline = underline,
            text = text,
            gallery = gallery?.map { itJson -> ImageMapper.convert(itJson) },
            url = url,
            appStore = app_store,
            googlePlay = google_play,
        )
    }
}
