/*
 * Moshi adapter for the top-level Settings object, which hands each of its three sections to that
 * section's own adapter. fromJson records in a bit mask which keys appeared. When all three did,
 * it calls the constructor directly; otherwise it calls Kotlin's synthetic default-arguments
 * constructor through reflection and caches that constructor after the first lookup. toJson writes
 * only the three sections and never the derived flags.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

internal class SettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Settings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

    private val generalAdapter: JsonAdapter<SettingsGeneral?> = moshi.adapter(SettingsGeneral::class.java, emptySet(), "general")

    private val appAdapter: JsonAdapter<SettingsApp?> = moshi.adapter(SettingsApp::class.java, emptySet(), "app")

    private val modulesAdapter: JsonAdapter<SettingsModules?> = moshi.adapter(SettingsModules::class.java, emptySet(), "modules")

    /**
     * Volatile, so a constructor stored by one thread is visible to others; two threads racing on
     * the first lookup both simply fetch the same constructor.
     */
    @Volatile
     private var constructorRef: Constructor<Settings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Settings"})"

    override fun fromJson(reader: JsonReader): Settings {
        var general: SettingsGeneral? = null
        var app: SettingsApp? = null
        var modules: SettingsModules? = null

        // All bits start set, and each key found clears its own bit: 1 for general, 2 for app and
        // 4 for modules. An explicit JSON null still clears the bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    general = generalAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    app = appAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    modules = modulesAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xfffffff8 means the low three bits are all clear. With only modules present, mask0 is
        // 0xfffffffb, so the 1 and 2 bits stay set and the default path runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Settings(
                general = general,
                app = app,
                modules = modules,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Settings> = this.constructorRef ?:
                Settings::class.java.getDeclaredConstructor(SettingsGeneral::class.java, SettingsApp::class.java, SettingsModules::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                    this.constructorRef = it
                }
            // Each set mask bit makes the synthetic constructor use that parameter's declared
            // default, which is null for all three. The final null fills the
            // DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                general,
                app,
                modules,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Settings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("general")
        generalAdapter.toJson(writer, value.general)
        writer.name("app")
        appAdapter.toJson(writer, value.app)
        writer.name("modules")
        modulesAdapter.toJson(writer, value.modules)
        writer.endObject()
    }
}
