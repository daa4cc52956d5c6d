/*
 * Wraps the optional list of tutorial features parsed from settings JSON.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TutorialSettingsModule(
    val tutorialFeatures: List<TutorialFeature>?
)
