/*
 * Holds one page of reservable products with its paging data; unlike the reservation list
 * response, both paging and the product list are required.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetReservationProductListResponseJson(
    val paging: PagingJson,
    val reservations_products: List<ReservationProductJson>
)
