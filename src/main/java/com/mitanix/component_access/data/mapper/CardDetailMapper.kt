package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.response.CardDetailJson
import com.mitanix.component_access.domain.entity.CardDetail
import converter.Converter
import org.joda.time.DateTime

/**
 * Maps a card of the cards list; created_at is an ISO date-time and stays null when absent or
 * unreadable.
 */
object CardDetailMapper : Converter<CardDetail, CardDetailJson> {

    override fun convert(json: CardDetailJson): CardDetail = CardDetail(
        uuid = json.uuid,
        cardNumber = json.card_number,
        type = json.type,
        state = json.state,
        provider = json.provider,
        facilityCode = json.facility_code,
        device = json.device,
        serialNumber = json.serial_number,
        createdAt = json.created_at?.let { runCatching { DateTime.parse(it) }.getOrNull() }
    )
}
