/*
 * Assembles the whole about model from its JSON root by delegating to the building, architect,
 * fact and image mappers. The gallery and facts are first built into new lists, then passed with
 * the optional building and architect to the domain constructor.
 */
package app.about.mapper

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.data.json.entity.AboutJson
import com.mitanix.component_about.domain.entity.About
import com.mitanix.component_about.domain.entity.AboutFact
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

object AboutMapper: Converter<About, AboutJson> {

    override fun convert(json: AboutJson): About {
        val gallery = ArrayList<Image>()
        // A missing gallery or fact list gives an empty list rather than null.
        json.gallery?.forEach { gallery.add(ImageMapper.convert(it)) }

        val facts = ArrayList<AboutFact>()
        json.facts?.forEach { facts.add(AboutFactMapper.convert(it)) }

        // A missing building or architect stays null.
        return About(
            building = json.about_building?.let { AboutBuildingMapper.convert(it) },
            architect = json.architect?.let { AboutArchitectMapper.convert(it) },
            gallery = gallery,
            facts = facts
        )
    }
}
