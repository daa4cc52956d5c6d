/*
 * Maps one lunch-menu JSON record to the domain LunchMenu; CanteenMapper uses it for both today's
 * and permanent menus.
 */
package app.canteen

import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.mitanix.component_canteen.domain.entity.LunchMenu
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

object LunchMenuMapper : Converter<LunchMenu, LunchMenuJson> {

    override fun convert(json: LunchMenuJson) = with(json) {
        // The JSON files list becomes images, and null stays null.
        LunchMenu(
            id = id,
            name = name,
            price = price,
            images = files?.map(ImageMapper::convert),
            annotation = annotation
        )
    }
}
