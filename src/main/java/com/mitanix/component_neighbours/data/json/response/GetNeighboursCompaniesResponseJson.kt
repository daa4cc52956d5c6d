/*
 * One page of neighbour companies: an optional paging block and a required company list.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetNeighboursCompaniesResponseJson(
    val paging: PagingJson? = null,
    val companies: List<CompanyJson>
)
