/*
 * Copies the card counts and company fields of the JSON entity into the domain AvailableCards, one
 * to one by name.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.mitanix.component_access.domain.entity.AvailableCards
import converter.Converter

/**
 * A missing available_virtual count means no virtual card is available.
 */
object AvailableCardsMapper : Converter<AvailableCards, AvailableCardsJson> {

    /**
     * Of the nine fields only available_virtual gets a default; the other eight are copied exactly
     * as they arrive.
     */
    override fun convert(json: AvailableCardsJson): AvailableCards = AvailableCards(
        assignedPhysical = json.assigned_physical,
        assignedVirtual = json.assigned_virtual,
        availablePhysical = json.available_physical,
        availableVirtual = json.available_virtual ?: 0,
        companyName = json.company_name,
        companyUuid = json.company_uuid,
        delegatedPhysical = json.delegated_physical,
        delegatedVirtual = json.delegated_virtual,
        externalCompanyId = json.external_company_id
    )
}
