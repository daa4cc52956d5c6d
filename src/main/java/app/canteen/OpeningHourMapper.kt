/*
 * Maps one opening-hour JSON record to the domain OpeningHour for CanteenMapper's openingHours
 * list.
 */
package app.canteen

import com.mitanix.component_canteen.data.json.entity.OpeningHourJson
import com.mitanix.component_canteen.domain.entity.OpeningHour
import converter.Converter

object OpeningHourMapper : Converter<OpeningHour, OpeningHourJson> {

    override fun convert(json: OpeningHourJson) = with(json) {
        // Only names change: from_iso, to_iso and is_today become camelCase, and values pass
        // unchanged.
        OpeningHour(
            id = id,
            day = day,
            from = from,
            to = to,
            fromIso = from_iso,
            toIso = to_iso,
            opened = opened,
            isToday = is_today
        )
    }
}
