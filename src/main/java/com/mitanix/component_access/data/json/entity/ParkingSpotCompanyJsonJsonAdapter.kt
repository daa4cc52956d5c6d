/*
 * Converts between JSON objects and ParkingSpotCompanyJson using Moshi's streaming reader and
 * writer. fromJson walks the object's keys and matches each one against a fixed name table. It
 * decodes each value with a delegate adapter chosen by type, and records in a bit mask which
 * optional properties appeared. Once the object closes, it calls the class constructor directly if
 * all fifteen optional keys were seen. Otherwise it passes the mask to a constructor found by
 * reflection and cached, so Kotlin fills the absent parameters from their default arguments.
 * toJson writes all sixteen keys in a fixed order through the same delegates.
 */
package com.mitanix.component_access.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParkingSpotCompanyJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParkingSpotCompanyJson>() {
    /**
     * selectName returns a position in this list, so the numbered branches in fromJson and their
     * mask bits depend on this exact order. Adding, removing or reordering a name means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
        "cms_created",
        "cms_updated",
        "email",
        "facebook",
        "guaranteed_spots",
        "linkedin",
        "logo",
        "name",
        "office_manager_email",
        "password_policy",
        "phone",
        "position",
        "show_in_neighbours",
        "spots_count",
        "url")

    /**
     * This non-null delegate is used only for uuid. The trailing string only labels the lookup,
     * and each nullable delegate below serves every property of its type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cms_created")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, which can yield null, unlike
     * the primitive int one. It serves both guaranteed_spots and position.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "guaranteed_spots")

    private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> =
        moshi.adapter(ImageJson::class.java, emptySet(), "logo")

    /**
     * This Object-typed delegate reads office_manager_email and password_policy as whatever JSON
     * shape arrives, such as a string, number, boolean, list or map, without checking the type.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "office_manager_email")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "show_in_neighbours")

    private val nullableParkingSpotsJsonAdapter: JsonAdapter<ParkingSpotsJson?> =
        moshi.adapter(ParkingSpotsJson::class.java, emptySet(), "spots_count")

    @Volatile
    private var constructorRef: Constructor<ParkingSpotCompanyJson>? = null

    /**
     * The capacity 44 is the exact length of the text built: 21 characters of prefix, 22 of the
     * class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ParkingSpotCompanyJson").append(')')
        }

    /**
     * Fails with unexpectedNull if uuid is a JSON null and with missingProperty if uuid never
     * appears; every other key may be absent or null. A repeated key overwrites its earlier value,
     * so the last one wins.
     */
    override fun fromJson(reader: JsonReader): ParkingSpotCompanyJson {
        var uuid: String? = null
        var cms_created: String? = null
        var cms_updated: String? = null
        var email: String? = null
        var facebook: String? = null
        var guaranteed_spots: Int? = null
        var linkedin: String? = null
        var logo: ImageJson? = null
        var name: String? = null
        var office_manager_email: Any? = null
        var password_policy: Any? = null
        var phone: String? = null
        var position: Int? = null
        var show_in_neighbours: Boolean? = null
        var spots_count: ParkingSpotsJson? = null
        var url: String? = null
        // mask0 starts with all 32 bits set, and bit n stands for the n-th name in options.
        // Reading a key clears its bit, and any bit still set tells the default-argument
        // constructor to use that parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // uuid clears no mask bit, so bit 0 stays set on both construction paths.
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                            reader)
                }

                1 -> {
                    cms_created = nullableStringAdapter.fromJson(reader)
                    // 0x00000002.inv() is every bit except bit 1, so the and clears only the
                    // cms_created bit. Each later branch does the same with the next power of two,
                    // up to 0x00008000 for url.
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    cms_updated = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    facebook = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    guaranteed_spots = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    linkedin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    logo = nullableImageJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    office_manager_email = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    password_policy = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    position = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    show_in_neighbours = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    spots_count = nullableParkingSpotsJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }

                -1 -> {
                    // A key outside the table has both its name and its value consumed, so extra
                    // fields in the body do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // 0xffff0001 has bits 1 through 15 clear, with bit 0 and the upper sixteen bits still set.
        // mask0 holds exactly that value only after all fifteen optional keys were read.
        reader.endObject()
        // Every property with a default value was read, so no defaults are needed.
        if (mask0 == 0xffff0001.toInt()) {
            // uuid is still null here if its key was absent, so the elvis throw reports
            // missingProperty.
            @Suppress("UNCHECKED_CAST")
            return ParkingSpotCompanyJson(uuid = uuid ?: throw Util.missingProperty("uuid", "uuid",
                reader),
                cms_created= cms_created,
                cms_updated= cms_updated,
                email= email,
                facebook= facebook,
                guaranteed_spots= guaranteed_spots,
                linkedin= linkedin,
                logo= logo,
                name= name,
                office_manager_email= office_manager_email,
                password_policy= password_policy,
                phone= phone,
                position= position,
                show_in_neighbours= show_in_neighbours,
                spots_count= spots_count,
                url= url)
        } else {
            // Example: a body with only uuid and email leaves mask0 as -1 with bit 3 cleared,
            // which is 0xFFFFFFF7, so it fails the check and lands here. The parameter types must
            // match the class constructor in order, followed by the int mask and the marker type.
            // Otherwise getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ParkingSpotCompanyJson> = this.constructorRef ?:
            ParkingSpotCompanyJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType,
                String::class.java, ImageJson::class.java, String::class.java,
                Any::class.java, Any::class.java, String::class.java,
                Int::class.javaObjectType, Boolean::class.javaObjectType,
                ParkingSpotsJson::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Storing the result lets later calls reuse it instead of searching the
                // constructors again.
                this.constructorRef = it
            }
            // Absent properties are passed as null, but the mask, not these nulls, decides which
            // parameters take their defaults. The marker argument is null because it only
            // distinguishes the constructor's signature.
            return localConstructor.newInstance(uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                cms_created,
                cms_updated,
                email,
                facebook,
                guaranteed_spots,
                linkedin,
                logo,
                name,
                office_manager_email,
                password_policy,
                phone,
                position,
                show_in_neighbours,
                spots_count,
                url,
                mask0,
                 /*DefaultConstructorMarker*/null)
        }
    }

    /**
     * Writes every key in options order. Null values go through the nullable delegates, so the
     * writer's serializeNulls setting decides whether they appear as null or are dropped. A null
     * object is rejected outright; the adapter must be wrapped with nullSafe() to write one.
     */
    override fun toJson(writer: JsonWriter, value: ParkingSpotCompanyJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("cms_created")
        nullableStringAdapter.toJson(writer, value.cms_created)
        writer.name("cms_updated")
        nullableStringAdapter.toJson(writer, value.cms_updated)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("facebook")
        nullableStringAdapter.toJson(writer, value.facebook)
        writer.name("guaranteed_spots")
        nullableIntAdapter.toJson(writer, value.guaranteed_spots)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value.linkedin)
        writer.name("logo")
        nullableImageJsonAdapter.toJson(writer, value.logo)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("office_manager_email")
        nullableAnyAdapter.toJson(writer, value.office_manager_email)
        writer.name("password_policy")
        nullableAnyAdapter.toJson(writer, value.password_policy)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value.position)
        writer.name("show_in_neighbours")
        nullableBooleanAdapter.toJson(writer, value.show_in_neighbours)
        writer.name("spots_count")
        nullableParkingSpotsJsonAdapter.toJson(writer, value.spots_count)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
