/*
 * Maps a license plate JSON entity to the domain LicensePlate, passing the plate text, the default
 * flag and uuid in that order.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.domain.entity.LicensePlate
import converter.Converter

object LicensePlateMapper : Converter<LicensePlate, LicensePlateJson> {

    override fun convert(json: LicensePlateJson): LicensePlate =
        LicensePlate(json.license_plate, json.default, json.uuid)
}
