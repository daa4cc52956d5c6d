package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass
import eu.dralania.sharryaccess.domain.entity.CardProvider

/**
 * Only lockCodes has a default; other properties must be passed, though each may be null.
 */
@JsonClass(generateAdapter = true)
data class AccessSettingsModule(
    val acsPhotoEnabled: Boolean?,
    override val enabled: Boolean?,
    val lockCodes: List<Int>? = null,
    val cardsProvider: CardProvider?,
    val elevatorsPrecallEnabled: Boolean?,
    val elevatorsPrecallDefault: Boolean?
) : BaseSettingsModule(
    enabled = enabled
)
