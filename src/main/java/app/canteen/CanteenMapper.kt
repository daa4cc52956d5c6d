/*
 * Converts a parsed canteen JSON record into the domain Canteen, renaming snake_case fields and
 * handing nested images, opening hours and menus to their own mappers.
 */
package app.canteen

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

object CanteenMapper : Converter<Canteen, CanteenJson> {

    override fun convert(json: CanteenJson) = with(json) {
        // Null nested lists stay null rather than becoming empty. Phone falls back to phone_number
        // when phone is null, empty or whitespace; for example phone = " " yields phone_number.
        Canteen(
            id = id,
            name = name,
            annotation = annotation,
            location = location,
            images = images?.map(ImageMapper::convert),
            type = type,
            openingHours = opening_hours?.map(OpeningHourMapper::convert),
            isOpen = is_open,
            isOpenLabel = is_open_label,
            url = url,
            phone = if (phone.isNullOrBlank()) phone_number else phone,
            email = email,
            linkOrders = link_orders,
            linkTableReservation = link_table_reservation,
            todayLunchMenus = today_lunch_menus?.map(LunchMenuMapper::convert),
            permanentMenus = permanent_menus?.map(LunchMenuMapper::convert)
        )
    }
}
