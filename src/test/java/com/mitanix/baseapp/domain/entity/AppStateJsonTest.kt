package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

/** AppStateRepository keeps AppState as JSON through a plain Moshi (no reflection factory). */
class AppStateJsonTest {
    private val adapter = Moshi.Builder().build().adapter(AppState::class.java)

    @Test
    fun storedStateReadsBack() {
        val state = AppState(
            authState = AuthState.SIGNED_IN, userId = 7, token = Token("a", "r", "2026-01-01T10:00:00Z"),
            tutorialState = TutorialState.FINISHED, firebaseToken = "fcm"
        )
        assertEquals(state, adapter.fromJson(adapter.toJson(state)))
    }

    @Test
    fun missingKeysKeepTheDefaults() {
        assertEquals(AppState(userId = 3), adapter.fromJson("""{"userId":3,"unknown":1}"""))
    }
}
