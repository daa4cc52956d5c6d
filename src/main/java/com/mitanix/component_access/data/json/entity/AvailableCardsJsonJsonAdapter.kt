/*
 * Converts AvailableCardsJson to and from a JSON object with nine keys. Seven counts go through
 * one shared Int adapter and two text fields through one String adapter. fromJson reads each value
 * into a local and records which keys it saw in a bit mask. When every key was present it calls
 * the constructor directly. Otherwise it passes the mask to the reflected defaults constructor,
 * which is cached in constructorRef. toJson writes all nine keys in a fixed order and rejects a
 * null object.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AvailableCardsJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableCardsJson>() {
  /**
   * Key order here sets both the selectName index and the mask bit: key i maps to bit 1 shl i, so
   * external_company_id at index 8 owns 0x100.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assigned_physical",
      "assigned_virtual", "available_physical", "available_virtual", "company_name", "company_uuid",
      "delegated_physical", "delegated_virtual", "external_company_id")

  /**
   * The third argument only names a field for error messages, and this one adapter serves all
   * seven Int fields.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "assigned_physical")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "company_name")

  @Volatile
  private var constructorRef: Constructor<AvailableCardsJson>? = null

  public override fun toString(): String =
      buildString(40) {
          append("GeneratedJsonAdapter(").append("AvailableCardsJson").append(')') }

  public override fun fromJson(reader: JsonReader): AvailableCardsJson {
    var assigned_physical: Int? = null
    var assigned_virtual: Int? = null
    var available_physical: Int? = null
    var available_virtual: Int? = null
    var company_name: String? = null
    var company_uuid: String? = null
    var delegated_physical: Int? = null
    var delegated_virtual: Int? = null
    var external_company_id: Int? = null
    // The mask starts as -1 with every bit set, and each key read clears its bit, so a bit still
    // set marks a parameter left to its default. A key given as explicit null still clears its bit
    // and passes null rather than the default.
    var _mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          assigned_physical = intAdapter.fromJson(reader)
          _mask = _mask and (0x1.inv() and 0xffffffff.toInt())
        }
        1 -> {
          assigned_virtual = intAdapter.fromJson(reader)
          _mask = _mask and (0x2.inv() and 0xffffffff.toInt())
        }
        2 -> {
          available_physical = intAdapter.fromJson(reader)
          _mask = _mask and (0x4.inv() and 0xffffffff.toInt())
        }
        3 -> {
          available_virtual = intAdapter.fromJson(reader)
          _mask = _mask and (0x8.inv() and 0xffffffff.toInt())
        }
        4 -> {
          company_name = stringAdapter.fromJson(reader)
          _mask = _mask and (0x10.inv() and 0xffffffff.toInt())
        }
        5 -> {
          company_uuid = stringAdapter.fromJson(reader)
          _mask = _mask and (0x20.inv() and 0xffffffff.toInt())
        }
        6 -> {
          delegated_physical = intAdapter.fromJson(reader)
          _mask = _mask and (0x40.inv() and 0xffffffff.toInt())
        }
        7 -> {
          delegated_virtual = intAdapter.fromJson(reader)
          _mask = _mask and (0x80.inv() and 0xffffffff.toInt())
        }
        8 -> {
          external_company_id = intAdapter.fromJson(reader)
          _mask = _mask and (0x100.inv() and 0xffffffff.toInt())
        }
      }
    }
    reader.endObject()
    // All nine low bits cleared means every key was present, since -1 with 0x1FF removed equals
    // 0xfffffe00. If only company_name was absent, bit 0x10 stays set, the mask is 0xfffffe10 and
    // the else branch runs.
    if (_mask == 0xfffffe00.toInt()) {
      // Only additionally decode defaultable parameters, use constructor directly
      return AvailableCardsJson(
        assigned_physical = assigned_physical,
        assigned_virtual = assigned_virtual,
        available_physical = available_physical,
        available_virtual = available_virtual,
        company_name = company_name,
        company_uuid = company_uuid,
        delegated_physical = delegated_physical,
        delegated_virtual = delegated_virtual,
        external_company_id = external_company_id
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AvailableCardsJson> = this.constructorRef ?:
          AvailableCardsJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters take their declared defaults;
      // the trailing null fills the marker parameter that sets this constructor apart from the
      // public one.
      return localConstructor.newInstance(assigned_physical, assigned_virtual, available_physical,
          available_virtual, company_name, company_uuid, delegated_physical, delegated_virtual,
          external_company_id, _mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: AvailableCardsJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties still reach the writer; with Moshi's default of serializeNulls off, the
    // writer drops the name together with the null value.
    writer.name("assigned_physical")
    intAdapter.toJson(writer, value.assigned_physical)
    writer.name("assigned_virtual")
    intAdapter.toJson(writer, value.assigned_virtual)
    writer.name("available_physical")
    intAdapter.toJson(writer, value.available_physical)
    writer.name("available_virtual")
    intAdapter.toJson(writer, value.available_virtual)
    writer.name("company_name")
    stringAdapter.toJson(writer, value.company_name)
    writer.name("company_uuid")
    stringAdapter.toJson(writer, value.company_uuid)
    writer.name("delegated_physical")
    intAdapter.toJson(writer, value.delegated_physical)
    writer.name("delegated_virtual")
    intAdapter.toJson(writer, value.delegated_virtual)
    writer.name("external_company_id")
    intAdapter.toJson(writer, value.external_company_id)
    writer.endObject()
  }
}
