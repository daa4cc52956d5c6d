/*
 * Turns a user photo JSON entity into the domain AcsUserPhoto, passing id, uuid, url and
 * thumbnail_pattern through unchanged.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.mitanix.component_access.domain.entity.AcsUserPhoto
import converter.Converter

object AcsUserPhotoMapper : Converter<AcsUserPhoto, AcsUserPhotoJson> {

    override fun convert(json: AcsUserPhotoJson): AcsUserPhoto =
        AcsUserPhoto(json.id, json.uuid, json.url, json.thumbnail_pattern)
}
