/*
 * Converts a fact JSON record into a domain fact. It copies the name, unit and value and turns the
 * icon string into an icon enum constant.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.AboutFactJson
import com.mitanix.component_about.domain.entity.AboutFact
import com.mitanix.component_about.domain.entity.AboutFactIconType
import converter.Converter

/**
 * Converter for [AboutFactJson] to [AboutFact].
 *
 */
object AboutFactMapper: Converter<AboutFact,AboutFactJson> {

    override fun convert(json: AboutFactJson) = AboutFact(
        name = json.name,
        unit = json.unit,
        value = json.value,
        icon = when (json.icon) {
            // The icon is compared with each constant's value in turn. Any value that matches none
            // of the four falls back to ARROW_UP, so an unknown icon never fails the conversion.
            AboutFactIconType.ARROW_UP.value -> AboutFactIconType.ARROW_UP
            AboutFactIconType.STAIRS.value -> AboutFactIconType.STAIRS
            AboutFactIconType.DOUBLE_ARROW.value -> AboutFactIconType.DOUBLE_ARROW
            AboutFactIconType.TENANT_FIGURE.value -> AboutFactIconType.TENANT_FIGURE
            else -> AboutFactIconType.ARROW_UP
        }
    )

}
