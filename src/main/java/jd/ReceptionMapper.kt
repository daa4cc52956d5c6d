/*
 * Builds a Reception from its JSON: the uuid serves as both id and receptionId, and a missing name
 * becomes empty.
 */
package jd

import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.mitanix.component_invite.domain.entity.Reception
import converter.Converter

object ReceptionMapper : Converter<Reception, ReceptionJson> {
    override fun convert(json: ReceptionJson): Reception =
        Reception(id = json.uuid, name = json.name.orEmpty(), receptionId = json.uuid, isDefault = json.is_default)
}
