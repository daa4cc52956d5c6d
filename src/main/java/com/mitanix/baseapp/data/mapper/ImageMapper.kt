/*
 * Copies an API image into the domain Image and renames preview_url; uri and path keep their null
 * defaults.
 */
package com.mitanix.baseapp.data.mapper

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image
import converter.Converter

object ImageMapper : Converter<Image, ImageJson> {
    override fun convert(json: ImageJson) =
        Image(url = json.url, id = json.id, thumbnail = json.thumbnail, previewUrl = json.preview_url)
}
