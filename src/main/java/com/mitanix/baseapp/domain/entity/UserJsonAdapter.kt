/*
 * Reads and writes User as a JSON object of seventeen known keys, passing each value to an adapter
 * built once from the Moshi instance; all string fields share one adapter. fromJson gathers values
 * into locals, ignores unknown keys, and tracks in mask0 which of the ten parameters from
 * profession through image (indexes 5 to 14) were present. Only id and permissions must be present
 * and non-null: a JSON null for either throws unexpectedNull, and an absent key throws
 * missingProperty. When all ten tracked keys were present the primary constructor is called;
 * otherwise the Kotlin defaults constructor is resolved reflectively, cached in constructorRef and
 * given the mask.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * The order of these names fixes the indexes that selectName returns and fromJson matches, so
     * inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "email", "name", "surname",
            "profession", "company", "buildingId", "buildingName", "locationId", "locationName",
            "agreementsPrivacy", "agreementsTerms", "verified", "image", "permissions",
            "virtualCardRequestStatus")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * One nullable String adapter serves uuid, email, name, surname, profession, buildingName and
     * locationName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val companyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java, emptySet(), "company")

    /**
     * A boxed Long, so buildingId and locationId can hold null, unlike id, which uses the
     * primitive adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "buildingId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "agreementsPrivacy")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

    private val permissionsAdapter: JsonAdapter<UserPermissions?> = moshi.adapter(UserPermissions::class.java, emptySet(), "permissions")

    private val virtualCardRequestStatusAdapter: JsonAdapter<VirtualCardRequestStatus?> = moshi.adapter(VirtualCardRequestStatus::class.java, emptySet(), "virtualCardRequestStatus")

    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun fromJson(reader: JsonReader): User {
        var id: Long? = null
        var uuid: String? = null
        var email: String? = null
        var name: String? = null
        var surname: String? = null
        var profession: String? = null
        var company: Company? = null
        var buildingId: Long? = null
        var buildingName: String? = null
        var locationId: Long? = null
        var locationName: String? = null
        var agreementsPrivacy: Boolean = false
        var agreementsTerms: Boolean = false
        var verified: Boolean? = null
        var image: Image? = null
        var permissions: UserPermissions? = null
        var virtualCardRequestStatus: VirtualCardRequestStatus? = null
        // Bit i set means parameter i takes its default; starting at -1 marks every parameter as
        // defaulted until its key is read, and keys outside indexes 5 to 14 never change the mask.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed along with its value, so the loop can move on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader)
                4 -> surname = stringAdapter.fromJson(reader)
                5 -> {
                    profession = stringAdapter.fromJson(reader)
                    // Clears bit 5 (0x20); cases 6 to 14 clear the following bits, up to 0x4000,
                    // in the same way.
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    company = companyAdapter.fromJson(reader)
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    buildingId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    buildingName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    locationId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0x200.inv())
                }
                10 -> {
                    locationName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x400.inv())
                }
                11 -> {
                    // A JSON null throws here, while an absent key leaves false in the local and
                    // bit 11 set, so the constructor default applies instead.
                    agreementsPrivacy = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreementsPrivacy", "agreementsPrivacy",
                            reader)
                    mask0 = mask0 and (0x800.inv())
                }
                12 -> {
                    agreementsTerms = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreementsTerms", "agreementsTerms",
                            reader)
                    mask0 = mask0 and (0x1000.inv())
                }
                13 -> {
                    verified = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2000.inv())
                }
                14 -> {
                    image = imageAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4000.inv())
                }
                // permissions has no mask bit: a JSON null throws at once, and an absent key is
                // caught after the loop.
                15 -> permissions = permissionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("permissions", "permissions",
                        reader)
                16 -> virtualCardRequestStatus = virtualCardRequestStatusAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -32737 is -1 with bits 0x20 through 0x4000 cleared (together 0x7FE0, or 32736), so it
        // means all ten tracked keys appeared; if image alone is missing, 0x4000 stays set, the
        // mask is -16353 and the reflective path is taken.
        if (mask0 == -32737) {
            // All parameters with defaults are set
            return User(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                email = email,
                name = name,
                surname = surname,
                profession = profession,
                company = company,
                buildingId = buildingId,
                buildingName = buildingName,
                locationId = locationId,
                locationName = locationName,
                agreementsPrivacy = agreementsPrivacy,
                agreementsTerms = agreementsTerms,
                verified = verified,
                image = image,
                permissions = permissions ?: throw Util.missingProperty("permissions", "permissions", reader),
                virtualCardRequestStatus = virtualCardRequestStatus,
            )
        } else {
            // Reflectively resolve the defaulted values
            val localConstructor: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Company::class.java, Long::class.javaObjectType, String::class.java,
                    Long::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Image::class.java,
                    UserPermissions::class.java, VirtualCardRequestStatus::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments must follow the parameter types listed above in the same order; mask0
            // tells the constructor which arguments to replace with defaults, and the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                    uuid, email, name, surname, profession, company, buildingId, buildingName, locationId,
                    locationName, agreementsPrivacy, agreementsTerms, verified, image, permissions ?:
                    throw Util.missingProperty("permissions", "permissions", reader),
                    virtualCardRequestStatus, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, user: User?) {
        if (user == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, in the same order as options, no matter which values fromJson
        // defaulted.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, user.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, user.uuid)
        writer.name("email")
        stringAdapter.toJson(writer, user.email)
        writer.name("name")
        stringAdapter.toJson(writer, user.name)
        writer.name("surname")
        stringAdapter.toJson(writer, user.surname)
        writer.name("profession")
        stringAdapter.toJson(writer, user.profession)
        writer.name("company")
        companyAdapter.toJson(writer, user.company)
        writer.name("buildingId")
        nullableLongAdapter.toJson(writer, user.buildingId)
        writer.name("buildingName")
        stringAdapter.toJson(writer, user.buildingName)
        writer.name("locationId")
        nullableLongAdapter.toJson(writer, user.locationId)
        writer.name("locationName")
        stringAdapter.toJson(writer, user.locationName)
        writer.name("agreementsPrivacy")
        booleanAdapter.toJson(writer, user.agreementsPrivacy)
        writer.name("agreementsTerms")
        booleanAdapter.toJson(writer, user.agreementsTerms)
        writer.name("verified")
        nullableBooleanAdapter.toJson(writer, user.verified)
        writer.name("image")
        imageAdapter.toJson(writer, user.image)
        writer.name("permissions")
        permissionsAdapter.toJson(writer, user.permissions)
        writer.name("virtualCardRequestStatus")
        virtualCardRequestStatusAdapter.toJson(writer, user.virtualCardRequestStatus)
        writer.endObject()
    }

    override fun toString(): String {
        // 26 is the exact length of GeneratedJsonAdapter(User).
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("User").append(')')
        }
    }
}
