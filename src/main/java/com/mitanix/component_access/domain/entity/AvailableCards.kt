/*
 * Immutable card counts, physical and virtual, for one company.
 */
package com.mitanix.component_access.domain.entity

/**
 * Only availableVirtual is non-nullable.
 */
data class AvailableCards(
    val assignedPhysical: Int?,
    val assignedVirtual: Int?,
    val availablePhysical: Int?,
    val availableVirtual: Int,
    val companyName: String?,
    val companyUuid: String?,
    val delegatedPhysical: Int?,
    val delegatedVirtual: Int?,
    val externalCompanyId: Int?
)
