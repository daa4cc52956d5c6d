/*
 * Converts a metrics list JSON object into the domain MetricsListItem, turning the status and type
 * values into enums with toEnum. When toEnum yields null, status stays null, while type falls back
 * to MetricsType.EMPTY.
 */
package valrenix

import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import converter.Converter
import com.mitanix.base.device.extension.toEnum

object MetricsListItemMapper : Converter<MetricsListItem, MetricsListItemJson> {
    override fun convert(json: MetricsListItemJson) = with(json) {
        MetricsListItem(
            id = id,
            name = name,
            value = value,
            status = toEnum(MetricsStatus::class, status),
            description = description,
            type = toEnum(MetricsType::class, type) ?: MetricsType.EMPTY,
        )
    }
}
