package settings.mapper

import com.mitanix.component_settings.domain.entity.TutorialFeature
import org.junit.Assert.assertEquals
import org.junit.Test

/** The tutorial features of `GET settings`: enabled, known keys only, in the map's order. */
class TutorialSettingsModuleMapperTest {

    @Test
    fun keepsEnabledKnownFeatures() {
        val module = TutorialSettingsModuleMapper.convert(linkedMapOf(
            "tutorial_access" to true, "TUTORIAL_PARKING" to false, "tutorial_unknown" to true, "TUTORIAL_GUESTBOOK" to true))

        assertEquals(listOf(TutorialFeature.TUTORIAL_ACCESS, TutorialFeature.TUTORIAL_GUESTBOOK), module.tutorialFeatures)
    }
}
