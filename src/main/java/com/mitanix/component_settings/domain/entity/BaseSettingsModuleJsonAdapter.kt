/*
 * Converts BaseSettingsModule to and from a JSON object with one enabled member. fromJson records
 * in a bit mask whether enabled appeared. If it did, the value read, even null, goes to the
 * constructor directly; otherwise a cached reflective defaults constructor applies the declared
 * default false.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseSettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  @Volatile
  private var constructorRef: Constructor<BaseSettingsModule>? = null

  override fun fromJson(reader: JsonReader): BaseSettingsModule {
    var enabled: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          mask0 = mask0 and (1.inv())
          enabled = this.nullableBooleanAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {} leaves mask0 at -1, so the reflective path yields enabled = false;
    // {"enabled":null} clears bit 0, giving -2 = 0xfffffffe, and yields enabled = null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseSettingsModule(
          enabled = enabled
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<BaseSettingsModule> = this.constructorRef ?:
          BaseSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which parameters take their defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          enabled,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseSettingsModule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    this.nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  /**
   * 40 is the exact length: a 21-char prefix, an 18-char name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BaseSettingsModule").append(')') }
}
