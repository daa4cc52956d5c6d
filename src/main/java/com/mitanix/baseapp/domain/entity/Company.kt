/*
 * Domain company. Only id is required, and CompanyJsonAdapter and UserMapper pass the fields
 * positionally in this order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Company(
    val id: Long,
    val name: String? = null,
    val phone: String? = null,
    val description: String? = null,
    val email: String? = null,
    val facebook: String? = null,
    val linkedin: String? = null,
    val url: String? = null,
    val image: Image? = null,
    val uuid: String? = null,
    val address: String? = null
)
