/*
 * Converts AccessSettingsModule to and from a JSON object with six named members, delegating each
 * value to a Moshi adapter for its type. fromJson collects values in locals and in a bit mask that
 * records whether lockCodes appeared, then builds the object directly or through a cached
 * reflective defaults constructor so that the default for lockCodes applies. toJson writes all six
 * names in a fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.dralania.sharryaccess.domain.entity.CardProvider
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AccessSettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessSettingsModule>() {
  /**
   * The order of names here fixes the indexes that selectName returns, and the when branches in
   * fromJson depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("acsPhotoEnabled", "enabled",
      "lockCodes", "cardsProvider", "elevatorsPrecallEnabled", "elevatorsPrecallDefault")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "acsPhotoEnabled")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "lockCodes")

  private val nullableCardProviderAdapter: JsonAdapter<CardProvider?> =
      moshi.adapter(CardProvider::class.java, emptySet(), "cardsProvider")

  @Volatile
  private var constructorRef: Constructor<AccessSettingsModule>? = null

  override fun fromJson(reader: JsonReader): AccessSettingsModule {
    var acsPhotoEnabled: Boolean? = null
    var enabled: Boolean? = null
    var lockCodes: List<Int>? = null
    var cardsProvider: CardProvider? = null
    var elevatorsPrecallEnabled: Boolean? = null
    var elevatorsPrecallDefault: Boolean? = null
    // All bits set means no defaulted parameter was seen; bit 2 (value 4) stands for lockCodes,
    // the third constructor parameter and the only one with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> acsPhotoEnabled = this.nullableBooleanAdapter.fromJson(reader)
        1 -> enabled = this.nullableBooleanAdapter.fromJson(reader)
        2 -> {
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // present and overrides the default.
          mask0 = mask0 and (4.inv())
          lockCodes = this.nullableListOfIntAdapter.fromJson(reader)
        }
        3 -> cardsProvider = this.nullableCardProviderAdapter.fromJson(reader)
        4 -> elevatorsPrecallEnabled = this.nullableBooleanAdapter.fromJson(reader)
        5 -> elevatorsPrecallDefault = this.nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"lockCodes":[1]} gives -1 and ~4 = -5, which equals 0xfffffffb, so the constructor
    // is called directly; {"enabled":true} leaves -1, so the reflective path fills lockCodes with
    // its default.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AccessSettingsModule(
          acsPhotoEnabled = acsPhotoEnabled,
          enabled = enabled,
          cardsProvider = cardsProvider,
          elevatorsPrecallEnabled = elevatorsPrecallEnabled,
          elevatorsPrecallDefault = elevatorsPrecallDefault,
          lockCodes = lockCodes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AccessSettingsModule> = this.constructorRef ?:
          AccessSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, List::class.java, CardProvider::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask telling the constructor which
      // parameters to default, then null for the marker parameter.
      return localConstructor.newInstance(
          acsPhotoEnabled,
          enabled,
          lockCodes,
          cardsProvider,
          elevatorsPrecallEnabled,
          elevatorsPrecallDefault,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AccessSettingsModule?) {
    if (value_ == null) {
      // Null input is rejected here; wrapping this adapter with nullSafe() handles it instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("acsPhotoEnabled")
    this.nullableBooleanAdapter.toJson(writer, value_.acsPhotoEnabled)
    writer.name("enabled")
    this.nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("lockCodes")
    this.nullableListOfIntAdapter.toJson(writer, value_.lockCodes)
    writer.name("cardsProvider")
    this.nullableCardProviderAdapter.toJson(writer, value_.cardsProvider)
    writer.name("elevatorsPrecallEnabled")
    this.nullableBooleanAdapter.toJson(writer, value_.elevatorsPrecallEnabled)
    writer.name("elevatorsPrecallDefault")
    this.nullableBooleanAdapter.toJson(writer, value_.elevatorsPrecallDefault)
    writer.endObject()
  }

  /**
   * 42 is the exact length: a 21-char prefix, a 20-char name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AccessSettingsModule").append(')') }
}
