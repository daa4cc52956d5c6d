/*
 * A company together with its tree of locations, built by CompanyDetailMapper.
 */
package com.mitanix.baseapp.domain.entity

data class CompanyDetail(
    val id: Long,
    val name: String?,
    val locations: List<Location> = emptyList()
)
