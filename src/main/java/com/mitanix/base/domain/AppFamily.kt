package com.mitanix.base.domain

/**
 * The app family a building app belongs to (set from the build config by name, e.g. "SLG").
 */
enum class AppFamily { SWP, SLG }
