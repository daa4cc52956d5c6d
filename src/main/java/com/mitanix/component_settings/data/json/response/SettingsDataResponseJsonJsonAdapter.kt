/*
 * Reads and writes SettingsDataResponseJson with Moshi, passing each of "general", "app" and
 * "modules" to its own adapter. While reading, a bit mask records which keys appeared. If all
 * three appeared, the data class constructor is called directly. Otherwise a constructor found by
 * reflection takes the mask and fills in defaults for the rest. That constructor is looked up once
 * and cached for later reads.
 */
package com.mitanix.component_settings.data.json.response

import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SettingsDataResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SettingsDataResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

  private val generalAdapter: JsonAdapter<SettingsGeneralJson?> =
      moshi.adapter(SettingsGeneralJson::class.java, emptySet(), "general")

  private val appAdapter: JsonAdapter<SettingsAppJson?> =
      moshi.adapter(SettingsAppJson::class.java, emptySet(), "app")

  private val modulesAdapter: JsonAdapter<SettingsModulesJson?> =
      moshi.adapter(SettingsModulesJson::class.java, emptySet(), "modules")

  /**
   * Shared across calls. Two threads may both do the lookup, but they store equivalent
   * constructors.
   */
  @Volatile
  private var constructorRef: Constructor<SettingsDataResponseJson>? = null

  override fun fromJson(reader: JsonReader): SettingsDataResponseJson {
    // Starts with every bit set. Bits 1, 2 and 4 stand for general, app and modules, and clearing
    // a bit marks that value as read, even when it was JSON null.
    var mask0 = -1
    var general: SettingsGeneralJson? = null
    var app: SettingsAppJson? = null
    var modules: SettingsModulesJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          general = generalAdapter.fromJson(reader)
          // Will be populated by the reflective constructor
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          app = appAdapter.fromJson(reader)
          // Will be populated by the reflective constructor
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          modules = modulesAdapter.fromJson(reader)
          // Will be populated by the reflective constructor
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only "app" was read, the mask is -1 and ~2 = 0xfffffffd, not 0xfffffff8, so the
    // reflective path runs. Bits 1 and 4 are still set, so general and modules take their
    // defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters set
      return SettingsDataResponseJson(
          general = general,
          app = app,
          modules = modules
      )
    }
    var localConstructor: Constructor<SettingsDataResponseJson>? = constructorRef
    if (localConstructor == null) {
      localConstructor = SettingsDataResponseJson::class.java.getDeclaredConstructor(
          SettingsGeneralJson::class.java,
          SettingsAppJson::class.java,
          SettingsModulesJson::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
        .apply { constructorRef = this }
    }
    // The mask tells the constructor which arguments to replace with defaults, and the trailing
    // null fills the marker parameter.
    return localConstructor!!.newInstance(general, app, modules, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: SettingsDataResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written every time, and null values are passed to the field adapters
    // rather than left out.
    writer.beginObject()
    writer.name("general")
    generalAdapter.toJson(writer, value_.general)
    writer.name("app")
    appAdapter.toJson(writer, value_.app)
    writer.name("modules")
    modulesAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SettingsDataResponseJson").append(')')
  }
}
