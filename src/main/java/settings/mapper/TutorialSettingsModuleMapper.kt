/*
 * Turns the tutorial map of feature names to flags into the list of enabled TutorialFeature
 * values.
 */
package settings.mapper

import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.component_settings.domain.entity.TutorialSettingsModule
import converter.Converter
import com.mitanix.base.device.extension.enumValueOrNull

internal object TutorialSettingsModuleMapper: Converter<TutorialSettingsModule, Map<String, Boolean>> {
    override fun convert(json: Map<String, Boolean>): TutorialSettingsModule {
        return TutorialSettingsModule(
            // Only enabled entries whose key names a known tutorial feature
            tutorialFeatures = json.filter { map ->
                map.value && TutorialFeature::class.enumValueOrNull(map.key) != null
            }.map { it.key.uppercase().run{ TutorialFeature.valueOf(this) } }
        )
    }
}
