/*
 * Decides a Boolean blacklist flag by chaining two AccessApi calls. The first card provider's name
 * from settings looks up provider entries, and the uuid of the first entry is used to query
 * blacklisted devices. fetchEntity never calls the mapper and stores the Boolean directly.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_settings.data.repository.SettingsRepository
import converter.Converter
import org.koin.core.component.inject

class BlackListedDeviceRepository : BaseFetchMemoryRepository<Boolean, Boolean>(UnsupportedMapper) {
    private val accessApi: AccessApi by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val accessMessageRepository: AccessMessageRepository by inject()

    override fun fetchEntity(): Boolean? {
        var entity: Boolean? = null
        settingsRepository.liveEntity.value?.cardProviders?.firstOrNull()?.name?.let { providerName ->
            accessApi.getCardProviders(providerName).executeForBody { response ->
                val companyUuid = response.data.firstOrNull()?.uuid ?: return@executeForBody
                // When the provider list is empty, the outer callback returns early and entity
                // stays null. With BLE access enabled the second argument is null, otherwise it is
                // an empty string.
                accessApi.getBlacklistedDevices(
                    companyUuid,
                    if (accessMessageRepository.isBleAccessEnabled()) null else ""
                ).executeForBody { deviceResponse ->
                    entity = if (accessMessageRepository.isBleAccessEnabled()) {
                        (deviceResponse.data?.size ?: 0) > 1
                    } else {
                        // With BLE enabled, more than one listed device is needed for true, so a
                        // size of 1 gives false. Otherwise any device gives true, and a null list
                        // gives false in both branches.
                        deviceResponse.data?.isNotEmpty() == true
                    }
                }
            }
        }
        // Null means there was no provider name, no provider uuid, or no callback invocation.
        return entity
    }

    private object UnsupportedMapper : Converter<Boolean, Boolean> {
        override fun convert(json: Boolean): Boolean = TODO()
    }

    companion object
}
