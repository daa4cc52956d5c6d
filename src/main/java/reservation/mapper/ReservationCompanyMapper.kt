/*
 * Copies a company JSON's id and name into a ReservationCompany; ReservationProductMapper uses it
 * for a product's company only when one is present.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationCompanyJson
import converter.Converter
import reservation.ReservationCompany

object ReservationCompanyMapper :
    Converter<ReservationCompany, ReservationCompanyJson> {

    override fun convert(json: ReservationCompanyJson): ReservationCompany =
        json.run {
            ReservationCompany(
                id = id,
                name = name
            )
        }
}
