/*
 * Reads and writes UserPermissions as a JSON object of fourteen boolean fields. fromJson matches
 * each key to its index in options, reads the value through the shared boolean adapter, rejects
 * JSON null, and clears that field's bit in a mask. When every field was present it calls the
 * normal constructor. Otherwise it passes the mask to a reflectively found defaults constructor,
 * cached in constructorRef, so that absent fields take their declared defaults. toJson always
 * writes all fourteen keys in the same order as options.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserPermissionsJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermissions>() {
 /**
  * The position of each name here is the index selectName returns, and that index picks both the
  * when branch and the mask bit in fromJson, so inserting a name anywhere but the end shifts every
  * later case.
  */
 private val options: JsonReader.Options = JsonReader.Options.of("forumAccess",
  "inviteVisitorsAccess", "parkingVisitorsAccess", "appReportsFillEnable", "reservationsAccess",
 "appAccess", "virtualCardAccess", "hidVirtualCardAccess", "saltoVirtualCardAccess",
 "biostarCardVirtualAccess", "appGuestbookTrusted", "appCardVirtualShow", "appElevatorsEnable",
 "appParkingAccessEnable")

 /**
  * One adapter instance is reused for every field because all fourteen are Boolean.
  */
 private val booleanAdapter: JsonAdapter<Boolean> =
 moshi.adapter(Boolean::class.java, emptySet(),
  "forumAccess")

 @Volatile
 private var constructorRef: Constructor<UserPermissions>? = null

 override fun fromJson(reader: JsonReader): UserPermissions {
 // These starting values are placeholders: for an absent field the mask bit stays set, and the
 // defaults constructor substitutes the declared default for this false.
 var forumAccess: Boolean? = false
 var inviteVisitorsAccess: Boolean? = false
 var parkingVisitorsAccess: Boolean? = false
 var appReportsFillEnable: Boolean? = false
 var reservationsAccess: Boolean? = false
 var appAccess: Boolean? = false
 var virtualCardAccess: Boolean? = false
 var hidVirtualCardAccess: Boolean? = false
 var saltoVirtualCardAccess: Boolean? = false
 var biostarCardVirtualAccess: Boolean? = false
 var appGuestbookTrusted: Boolean? = false
 var appCardVirtualShow: Boolean? = false
 var appElevatorsEnable: Boolean? = false
 var appParkingAccessEnable: Boolean? = false
 // Each bit still set marks a property that was absent and takes its default value.
 var mask0 = -1
 // Throws if the next token is not an object, so a bare value or array never reaches the loop.
 reader.beginObject()
 while (reader.hasNext()) {
 // selectName returns the key's index in options, or -1 for a key not listed there.
 when (reader.selectName(options)) {
 0 -> {
 // An explicit JSON null throws with the property name and reader path, so null is never treated
 // the same as a missing key.
 forumAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("forumAccess", "forumAccess", reader)
 // Bit n belongs to option n: here -1 (0xFFFFFFFF) becomes 0xFFFFFFFE; a duplicate key overwrites
 // the value and leaves the bit cleared.
 mask0 = mask0 and 0x00000001.inv()
 }

 1 -> {
 inviteVisitorsAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("inviteVisitorsAccess", "inviteVisitorsAccess", reader)
 mask0 = mask0 and 0x00000002.inv()
 }

 2 -> {
 parkingVisitorsAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("parkingVisitorsAccess", "parkingVisitorsAccess", reader)
 mask0 = mask0 and 0x00000004.inv()
 }

 3 -> {
 appReportsFillEnable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appReportsFillEnable", "appReportsFillEnable", reader)
 mask0 = mask0 and 0x00000008.inv()
 }

 4 -> {
 reservationsAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reservationsAccess", "reservationsAccess", reader)
 mask0 = mask0 and 0x00000010.inv()
 }

 5 -> {
 appAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appAccess", "appAccess", reader)
 mask0 = mask0 and 0x00000020.inv()
 }

 6 -> {
 virtualCardAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("virtualCardAccess", "virtualCardAccess", reader)
 mask0 = mask0 and 0x00000040.inv()
 }

 7 -> {
 hidVirtualCardAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hidVirtualCardAccess", "hidVirtualCardAccess", reader)
 mask0 = mask0 and 0x00000080.inv()
 }

 8 -> {
 saltoVirtualCardAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("saltoVirtualCardAccess", "saltoVirtualCardAccess", reader)
 mask0 = mask0 and 0x00000100.inv()
 }

 9 -> {
 biostarCardVirtualAccess = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("biostarCardVirtualAccess", "biostarCardVirtualAccess", reader)
 mask0 = mask0 and 0x00000200.inv()
 }

 10 -> {
 appGuestbookTrusted = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appGuestbookTrusted", "appGuestbookTrusted", reader)
 mask0 = mask0 and 0x00000400.inv()
 }

 11 -> {
 appCardVirtualShow = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appCardVirtualShow", "appCardVirtualShow", reader)
 mask0 = mask0 and 0x00000800.inv()
 }

 12 -> {
 appElevatorsEnable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appElevatorsEnable", "appElevatorsEnable", reader)
 mask0 = mask0 and 0x00001000.inv()
 }

 13 -> {
 appParkingAccessEnable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appParkingAccessEnable", "appParkingAccessEnable", reader)
 mask0 = mask0 and 0x00002000.inv()
 }

 -1 -> {
 // Unknown name, skip it.
 reader.skipName()
 // skipValue also skips a nested object or array, so unknown keys of any shape are ignored.
 reader.skipValue()
 }
 }
 }
 reader.endObject()
 // Bits 0 to 13 belong to the fields, so clearing all of them leaves only the upper 18 bits,
 // 0xffffc000; if only appParkingAccessEnable was missing the mask is 0xffffe000 and the defaults
 // path runs.
 if (mask0 == 0xffffc000.toInt()) {
 // All properties were present.
 return UserPermissions(
 forumAccess = forumAccess as Boolean,
 inviteVisitorsAccess = inviteVisitorsAccess as Boolean,
 parkingVisitorsAccess = parkingVisitorsAccess as Boolean,
 appReportsFillEnable = appReportsFillEnable as Boolean,
 reservationsAccess = reservationsAccess as Boolean,
 appAccess = appAccess as Boolean,
 virtualCardAccess = virtualCardAccess as Boolean,
 hidVirtualCardAccess = hidVirtualCardAccess as Boolean,
 saltoVirtualCardAccess = saltoVirtualCardAccess as Boolean,
 biostarCardVirtualAccess = biostarCardVirtualAccess as Boolean,
 appGuestbookTrusted = appGuestbookTrusted as Boolean,
 appCardVirtualShow = appCardVirtualShow as Boolean,
 appElevatorsEnable = appElevatorsEnable as Boolean,
 appParkingAccessEnable = appParkingAccessEnable as Boolean
 )
 }
 // Some properties were missing: use the synthetic defaults constructor.
 val localConstructor: Constructor<UserPermissions> = this.constructorRef
  ?: UserPermissions::class.java.getDeclaredConstructor(
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
  ).also { this.constructorRef = it }
 // The fourteen values are followed by the mask, which tells the constructor which arguments to
 // replace with defaults, and null for the marker parameter.
 return localConstructor.newInstance(
 forumAccess,
 inviteVisitorsAccess,
 parkingVisitorsAccess,
 appReportsFillEnable,
 reservationsAccess,
 appAccess,
 virtualCardAccess,
 hidVirtualCardAccess,
 saltoVirtualCardAccess,
 biostarCardVirtualAccess,
 appGuestbookTrusted,
 appCardVirtualShow,
 appElevatorsEnable,
 appParkingAccessEnable,
 mask0,
 null
 )
 }

 /**
  * Every field is written even when it equals its default, so reading this output back always
  * takes the all-present constructor path.
  */
 override fun toJson(writer: JsonWriter, value_: UserPermissions?) {
 if (value_ == null) {
 throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
 }
 writer.beginObject()
 writer.name("forumAccess")
 booleanAdapter.toJson(writer, value_.forumAccess)
 writer.name("inviteVisitorsAccess")
 booleanAdapter.toJson(writer, value_.inviteVisitorsAccess)
 writer.name("parkingVisitorsAccess")
 booleanAdapter.toJson(writer, value_.parkingVisitorsAccess)
 writer.name("appReportsFillEnable")
 booleanAdapter.toJson(writer, value_.appReportsFillEnable)
 writer.name("reservationsAccess")
 booleanAdapter.toJson(writer, value_.reservationsAccess)
 writer.name("appAccess")
 booleanAdapter.toJson(writer, value_.appAccess)
 writer.name("virtualCardAccess")
 booleanAdapter.toJson(writer, value_.virtualCardAccess)
 writer.name("hidVirtualCardAccess")
 booleanAdapter.toJson(writer, value_.hidVirtualCardAccess)
 writer.name("saltoVirtualCardAccess")
 booleanAdapter.toJson(writer, value_.saltoVirtualCardAccess)
 writer.name("biostarCardVirtualAccess")
 booleanAdapter.toJson(writer, value_.biostarCardVirtualAccess)
 writer.name("appGuestbookTrusted")
 booleanAdapter.toJson(writer, value_.appGuestbookTrusted)
 writer.name("appCardVirtualShow")
 booleanAdapter.toJson(writer, value_.appCardVirtualShow)
 writer.name("appElevatorsEnable")
 booleanAdapter.toJson(writer, value_.appElevatorsEnable)
 writer.name("appParkingAccessEnable")
 booleanAdapter.toJson(writer, value_.appParkingAccessEnable)
 writer.endObject()
 }

 /**
  * The capacity 37 is exactly the length of "GeneratedJsonAdapter(UserPermissions)".
  */
 override fun toString(): String = buildString(37) {
  append("GeneratedJsonAdapter(").append("UserPermissions").append(')')
 }
}
