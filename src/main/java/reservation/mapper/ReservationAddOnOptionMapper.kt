/*
 * Copies the id and label of an add-on option JSON into a ReservationAddOnOption;
 * ReservationAddOnFieldMapper calls it once for each option of a field.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationAddOnOptionJson
import converter.Converter
import reservation.ReservationAddOnOption

object ReservationAddOnOptionMapper : Converter<ReservationAddOnOption, ReservationAddOnOptionJson> {
    override fun convert(json: ReservationAddOnOptionJson): ReservationAddOnOption = json.run {
        ReservationAddOnOption(
            id = id,
            label = label
        )
    }
}
