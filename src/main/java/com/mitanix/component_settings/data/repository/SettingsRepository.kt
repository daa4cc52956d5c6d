/*
 * Fetches settings through SettingsApi and turns the response's data payload into a Settings
 * entity with toEntity, for BaseFetchPersistentRepository built with SettingsMapper. The
 * repository also gives the base class the storage key "Settings" and a default Settings with the
 * community module enabled.
 */
package com.mitanix.component_settings.data.repository

import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsModules
import org.koin.core.component.inject
import settings.mapper.SettingsMapper

internal class SettingsRepository : BaseFetchPersistentRepository<
    Settings, SettingsDataResponseJson>(SettingsMapper, Settings::class.java) {
  /**
   * Resolved through Koin only on the first getApi call.
   */
  private val apiLazy: Lazy<SettingsApi> = inject()

  override val storageKey: String = "Settings"

  override val defaultEntity: Settings = Settings(
      modules = SettingsModules(
          community = CommunitySettingsModule(enabled = true)
      )
  )

  override fun fetchEntity(): Settings? {
    var entity: Settings? = null
    // entity changes only if executeForBody runs the lambda. If the lambda never runs, fetchEntity
    // returns null.
    getApi().getSettings().executeForBody { entity = toEntity(it.data) }
    return entity
  }

  private fun getApi(): SettingsApi = apiLazy.value
}
