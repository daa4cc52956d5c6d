package mapper

import eu.dralania.sharryaccess.data.json.response.AccessCardJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import org.joda.time.DateTime

/**
 * Server card detail to the wrapper's AccessCard. An unknown card_state gives a null state (the
 * managers treat it as "unknown"); created_at is ISO 8601.
 */
object AccessCardMapper {
    fun map(json: AccessCardJson): AccessCard = AccessCard(
        virtualCardNumber = json.virtual_card_number,
        isCardActive = json.is_card_active,
        cardState = CardStatusType.values().firstOrNull { it.name.equals(json.card_state, ignoreCase = true) },
        userId = json.user_id,
        createdAt = json.created_at?.let { DateTime.parse(it) },
    )
}
