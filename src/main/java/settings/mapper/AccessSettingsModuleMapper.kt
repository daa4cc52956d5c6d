/*
 * Turns the access module JSON into AccessSettingsModule: flags are copied unchanged, the
 * comma-separated lock_code text becomes a list of integers, and cards_provider is resolved
 * against CardProvider through enumValueOrNull.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.AccessSettingsModuleJson
import com.mitanix.component_settings.domain.entity.AccessSettingsModule
import converter.Converter
import eu.dralania.sharryaccess.domain.entity.CardProvider
import com.mitanix.base.device.extension.enumValueOrNull

internal object AccessSettingsModuleMapper: Converter<AccessSettingsModule, AccessSettingsModuleJson> {
    override fun convert(json: AccessSettingsModuleJson): AccessSettingsModule {
        // Each part of lock_code is trimmed and blank parts are dropped, so " 3, 5,," gives [3, 5,
        // 1, 2] and a null lock_code gives [1, 2]; a non-numeric part makes toInt throw.
        return AccessSettingsModule(
            acsPhotoEnabled = json.acs_photo_enabled,
            enabled = json.enabled,
            // Lock codes 1 and 2 are always appended to the configured ones
            lockCodes = (json.lock_code?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { it.toInt() }?.toMutableList() ?: mutableListOf<Int>()).apply { addAll(listOf(1, 2)) },
            cardsProvider = CardProvider::class.enumValueOrNull(json.cards_provider),
            elevatorsPrecallEnabled = json.elevators_precall_enabled,
            elevatorsPrecallDefault = json.elevators_precall_default
        )
    }
}
