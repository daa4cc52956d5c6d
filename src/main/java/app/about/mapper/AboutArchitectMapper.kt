/*
 * Converts an architect JSON record into the domain architect object in one pass, handing the
 * optional image to the shared image mapper.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.AboutArchitectJson
import com.mitanix.component_about.domain.entity.AboutArchitect
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

object AboutArchitectMapper: Converter<AboutArchitect, AboutArchitectJson> {

    /**
     * A null name, company or quote becomes an empty string, and a null image stays null.
     */
    override fun convert(json: AboutArchitectJson) = AboutArchitect(
        name = json.name ?: "",
        company = json.company ?: "",
        image = json.image?.let { ImageMapper.convert(it) },
        quote = json.quote ?: ""
    )
}
