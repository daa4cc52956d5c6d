/*
 * Converts UserAgreement to and from a JSON object with the keys "type" and "isValid", passing
 * each value to an adapter obtained once from the Moshi instance. fromJson tracks in a bit mask
 * whether isValid appeared, and calls the primary constructor when it did. Otherwise it calls the
 * Kotlin defaults constructor, which is looked up by reflection and cached in constructorRef.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class UserAgreementJsonAdapter(moshi: Moshi) : JsonAdapter<UserAgreement>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "isValid")

    private val typeAdapter: JsonAdapter<UserAgreementType> = moshi.adapter(UserAgreementType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isValid")

    @Volatile
    private var constructorRef: Constructor<UserAgreement>? = null

    override fun fromJson(reader: JsonReader): UserAgreement {
        var type: UserAgreementType? = null
        var isValid: Boolean = false
        // Bit 1 set means isValid should take its constructor default; the mask starts with every
        // bit set, and reading the key clears that bit.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> {
                    isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid", "isValid",
                            reader)
                    // Clearing bit 1 turns -1 into -3, the value tested after the loop.
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        // -3 means isValid was read, so no default is needed; an absent "type" throws
        // missingProperty in either branch.
        if (mask0 == -3) {
            return UserAgreement(type ?: throw Util.missingProperty("type", "type", reader), isValid)
        } else {
            val localConstructor: Constructor<UserAgreement> = this.constructorRef ?:
                UserAgreement::class.java.getDeclaredConstructor(UserAgreementType::class.java,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter; with bit 1 still set the constructor
            // ignores the local false and uses the declared default for isValid.
            return localConstructor.newInstance(type ?: throw Util.missingProperty("type", "type",
                    reader), isValid, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, agreement: UserAgreement?) {
        if (agreement == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, agreement.type)
        writer.name("isValid")
        booleanAdapter.toJson(writer, agreement.isValid)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length of GeneratedJsonAdapter(UserAgreement): 21 + 13 + 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("UserAgreement").append(')')
        }
    }
}
