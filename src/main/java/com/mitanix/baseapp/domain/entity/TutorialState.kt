/*
 * Tutorial progress kept in AppState, which starts at DEFAULT.
 */
package com.mitanix.baseapp.domain.entity

enum class TutorialState { DEFAULT, FINISHED }
