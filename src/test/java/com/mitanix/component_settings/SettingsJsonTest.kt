package com.mitanix.component_settings

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** `GET settings` as the backend sends it, read through the app's own Moshi adapters. */
class SettingsJsonTest {

    private val body = """
        {"data":{"general":{"app_family":"swp","complex_address":"Main St 1"},
         "app":{"minimal_android_version":"4.0.0"},
         "modules":{"access":{"enabled":true,"lock_code":"3,4","cards_provider":"SALTO","elevators_precall_enabled":true},
           "community":{"enabled":true},"events":{"enabled":true},"news":{"enabled":false},
           "parking":{"enabled":true,"guest_invitation":true},
           "special_offers":{"enabled":true},
           "tutorial":{"TUTORIAL_ACCESS":true,"TUTORIAL_PARKING":false}}}}
    """.trimIndent()

    @Test
    fun parsesSettingsResponse() {
        val data = Moshi.Builder().build().adapter(GetSettingsResponseJson::class.java).fromJson(body)!!.data

        assertEquals("swp", data.general?.app_family)
        assertEquals("4.0.0", data.app?.minimal_android_version)
        val modules = data.modules!!
        assertEquals(true, modules.access?.enabled)
        assertEquals("3,4", modules.access?.lock_code)
        assertEquals("SALTO", modules.access?.cards_provider)
        assertEquals(true, modules.parking?.guest_invitation)
        assertNull(modules.parking?.reservation_days_ahead)
        assertEquals(false, modules.news?.enabled)
        assertEquals(true, modules.special_offers?.enabled)
        assertNull(modules.transport)
        assertEquals(mapOf("TUTORIAL_ACCESS" to true, "TUTORIAL_PARKING" to false), modules.tutorial)
    }
}
