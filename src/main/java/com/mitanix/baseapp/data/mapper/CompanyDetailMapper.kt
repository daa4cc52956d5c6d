/*
 * Maps a company and its location tree from API form to domain entities. It recurses through
 * sub-locations of any depth and turns null lists into empty ones.
 */
package com.mitanix.baseapp.data.mapper

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import converter.Converter

object CompanyDetailMapper : Converter<CompanyDetail, CompanyDetailJson> {
    override fun convert(json: CompanyDetailJson) =
        CompanyDetail(json.id, json.name, json.locations.orEmpty().map(::location))

    /**
     * Recursive: each child in sub_locations is mapped by this same function.
     */
    fun location(json: LocationJson): Location =
        Location(json.id, json.name, json.sub_locations.orEmpty().map(::location))
}
