/*
 * Reads and writes a UserJson as a JSON object with Moshi, tying 24 snake_case keys to the
 * constructor parameters. Adapters for each value type are looked up once from the Moshi instance.
 * One string adapter serves every string key, and one location adapter serves both location and
 * building. fromJson copies each key into a local variable through the options table and uses a
 * bit mask to record which optional keys appeared. It then builds the result either directly or
 * through a cached reflective constructor that fills the absent keys with defaults, and toJson
 * writes every property back in the same key order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The only field that changes after construction is the constructor cache; the options table and
 * the adapters stay fixed.
 */
class UserJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserJson>() {
    /**
     * selectName returns a key's position in this list, or -1 for a key not in it, so each branch
     * in fromJson and each mask bit matches an index here. Inserting or reordering a name shifts
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "email",
        "secondary_email",
        "prefix",
        "name",
        "surname",
        "suffix",
        "phone",
        "floor_id",
        "address",
        "gender",
        "image",
        "company",
        "location",
        "building",
        "profession",
        "language_spoken",
        "is_incomplete_profile",
        "permissions",
        "status",
        "agreements",
        "has_photo",
        "virtual_card_request_status",
    )

    /**
     * Looked up for the primitive long type and used only for id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "id",
    )

    /**
     * Shared by all 13 string keys, even though the lookup names uuid.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "uuid",
    )

    /**
     * Boxed Long type, so floor_id may be null, unlike id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(),
        "floor_id",
    )

    private val addressAdapter: JsonAdapter<AddressJson?> = moshi.adapter<AddressJson?>(
        AddressJson::class.java,
        emptySet(),
        "address",
    )

    private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter<ImageJson?>(
        ImageJson::class.java,
        emptySet(),
        "image",
    )

    private val companyAdapter: JsonAdapter<CompanyJson?> = moshi.adapter<CompanyJson?>(
        CompanyJson::class.java,
        emptySet(),
        "company",
    )

    /**
     * Used for both the location and the building keys.
     */
    private val locationAdapter: JsonAdapter<LocationJson?> = moshi.adapter<LocationJson?>(
        LocationJson::class.java,
        emptySet(),
        "location",
    )

    /**
     * Boxed Boolean, so is_incomplete_profile may be null; has_photo uses the primitive
     * booleanAdapter below.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "is_incomplete_profile",
    )

    private val permissionsAdapter: JsonAdapter<UserPermissionsJson?> =
        moshi.adapter<UserPermissionsJson?>(
            UserPermissionsJson::class.java,
            emptySet(),
            "permissions",
        )

    /**
     * Built as the parameterized List<UserAgreementJson> so that each element is read and written
     * through the UserAgreementJson adapter.
     */
    private val agreementsAdapter: JsonAdapter<List<UserAgreementJson>?> =
        moshi.adapter<List<UserAgreementJson>?>(
            Types.newParameterizedType(
                List::class.java,
                UserAgreementJson::class.java,
            ),
            emptySet(),
            "agreements",
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(),
        "has_photo",
    )

    /**
     * Filled on the first read that lacks some optional key. Volatile makes the write visible
     * across threads; two threads racing may both look it up, and each gets the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<UserJson>? = null
    /**
     * Reads one object. Keys may come in any order, and for a repeated key the later value wins.
     * Unknown keys are skipped, and id is the only key that must be present.
     */
    override fun fromJson(reader: JsonReader): UserJson? {
        // Starts with all 32 bits set. Reading option n clears bit n for n from 1 to 23, while bit
        // 0 (id) and bits 24 to 31 are never cleared.
        var _mask = -1
        reader.beginObject()
        var id: Long? = null
        var uuid: String? = null
        var email: String? = null
        var secondaryEmail: String? = null
        var prefix: String? = null
        var name: String? = null
        var surname: String? = null
        var suffix: String? = null
        var phone: String? = null
        var floorId: Long? = null
        var address: AddressJson? = null
        var gender: String? = null
        var image: ImageJson? = null
        var company: CompanyJson? = null
        var location: LocationJson? = null
        var building: LocationJson? = null
        var profession: String? = null
        var languageSpoken: String? = null
        var isIncompleteProfile: Boolean? = null
        var permissions: UserPermissionsJson? = null
        var status: String? = null
        var agreements: List<UserAgreementJson>? = null
        // Starts as false rather than null. If has_photo is absent, false goes to the reflective
        // constructor only as a placeholder, because bit 22 stays set.
        var hasPhoto: Boolean? = false
        var virtualCardRequestStatus: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id becomes an unexpectedNull error here; an absent id is
                // reported later as missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                1 -> {
                    uuid = stringAdapter.fromJson(reader)
                    // 0xfffffffd has every bit set except bit 1, so this clears only the uuid bit;
                    // each later branch clears the bit equal to its index.
                    _mask = _mask and 0xfffffffd.toInt()
                }

                2 -> {
                    email = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }

                3 -> {
                    secondaryEmail = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffff7.toInt()
                }

                4 -> {
                    prefix = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xffffffef.toInt()
                }

                5 -> {
                    name = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xffffffdf.toInt()
                }

                6 -> {
                    surname = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xffffffbf.toInt()
                }

                7 -> {
                    suffix = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xffffff7f.toInt()
                }

                8 -> {
                    phone = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffeff.toInt()
                }

                9 -> {
                    // A present null still clears the bit, so an explicit null counts as a given
                    // value and no default replaces it.
                    floorId = nullableLongAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffdff.toInt()
                }

                10 -> {
                    address = addressAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffbff.toInt()
                }

                11 -> {
                    gender = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    image = imageAdapter.fromJson(reader)
                    _mask = _mask and 0xffffefff.toInt()
                }

                13 -> {
                    company = companyAdapter.fromJson(reader)
                    _mask = _mask and 0xffffdfff.toInt()
                }

                14 -> {
                    location = locationAdapter.fromJson(reader)
                    _mask = _mask and 0xffffbfff.toInt()
                }

                15 -> {
                    // Same adapter as location, but it clears bit 15 instead of bit 14.
                    building = locationAdapter.fromJson(reader)
                    _mask = _mask and 0xffff7fff.toInt()
                }

                16 -> {
                    profession = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffeffff.toInt()
                }

                17 -> {
                    languageSpoken = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffdffff.toInt()
                }

                18 -> {
                    isIncompleteProfile = nullableBooleanAdapter.fromJson(reader)
                    _mask = _mask and 0xfffbffff.toInt()
                }

                19 -> {
                    permissions = permissionsAdapter.fromJson(reader)
                    _mask = _mask and 0xfff7ffff.toInt()
                }

                20 -> {
                    status = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xffefffff.toInt()
                }

                21 -> {
                    agreements = agreementsAdapter.fromJson(reader)
                    _mask = _mask and 0xffdfffff.toInt()
                }

                22 -> {
                    // Unlike the other optional keys, an explicit null for has_photo throws rather
                    // than being stored.
                    hasPhoto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "has_photo",
                        "has_photo",
                        reader,
                    )

                    _mask = _mask and 0xffbfffff.toInt()
                }

                23 -> {
                    virtualCardRequestStatus = stringAdapter.fromJson(reader)
                    _mask = _mask and 0xff7fffff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so the reader stays positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Closes the object before building, so every key has been seen before any
        // missing-property check runs.
        reader.endObject()
        // Equal only when bits 1 to 23 were all cleared, meaning all 23 optional keys appeared.
        // For example, input with only id and email leaves 0xfffffffb, which does not match and
        // goes to the reflective path.
        if (_mask == 0xff000001.toInt()) {
            // All optional keys were present, so the ordinary constructor gets every value.
            // hasPhoto is non-null here because its key appeared and a null value would already
            // have thrown.
            return UserJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                email = email,
                secondary_email = secondaryEmail,
                prefix = prefix,
                name = name,
                surname = surname,
                suffix = suffix,
                phone = phone,
                floor_id = floorId,
                address = address,
                gender = gender,
                image = image,
                company = company,
                location = location,
                building = building,
                profession = profession,
                language_spoken = languageSpoken,
                is_incomplete_profile = isIncompleteProfile,
                permissions = permissions,
                status = status,
                agreements = agreements,
                has_photo = hasPhoto!!,
                virtual_card_request_status = virtualCardRequestStatus,
            )
        } else {
            // Looks up the constructor whose parameter list repeats the 24 property types and then
            // adds an int mask and a marker type. Under Kotlin's convention for default arguments,
            // set mask bits tell it to use the declared default for the matching parameters.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserJson> = this.cachedConstructor ?: UserJson::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                AddressJson::class.java,
                String::class.java,
                ImageJson::class.java,
                CompanyJson::class.java,
                LocationJson::class.java,
                LocationJson::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                UserPermissionsJson::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                // Stores the looked-up constructor so later reads skip the reflective lookup.
                this.cachedConstructor = it
            }
            // Passes the collected values, then the mask, then null for the marker. With only id
            // and email read, the mask 0xfffffffb leaves bit 2 clear, so email takes the read
            // value and the parameters whose bits are still set take their defaults.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uuid,
                email,
                secondaryEmail,
                prefix,
                name,
                surname,
                suffix,
                phone,
                floorId,
                address,
                gender,
                image,
                company,
                location,
                building,
                profession,
                languageSpoken,
                isIncompleteProfile,
                permissions,
                status,
                agreements,
                hasPhoto,
                virtualCardRequestStatus,
                _mask,
                null,
            )
        }
    }

    /**
     * Writes every property of a non-null value as one object, in the same key order as the
     * options table.
     */
    override fun toJson(
        writer: JsonWriter,
        value: UserJson?,
    ) {
        // Null values are refused here, and the message points callers to nullSafe() for nullable
        // values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Property values are written through the same adapters that fromJson uses, so each key
        // round-trips with the same type handling.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("secondary_email")
        stringAdapter.toJson(writer, value.secondary_email)

        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("surname")
        stringAdapter.toJson(writer, value.surname)

        writer.name("suffix")
        stringAdapter.toJson(writer, value.suffix)

        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)

        writer.name("floor_id")
        nullableLongAdapter.toJson(writer, value.floor_id)

        writer.name("address")
        addressAdapter.toJson(writer, value.address)

        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)

        writer.name("image")
        imageAdapter.toJson(writer, value.image)

        writer.name("company")
        companyAdapter.toJson(writer, value.company)

        writer.name("location")
        locationAdapter.toJson(writer, value.location)

        writer.name("building")
        locationAdapter.toJson(writer, value.building)

        writer.name("profession")
        stringAdapter.toJson(writer, value.profession)

        writer.name("language_spoken")
        stringAdapter.toJson(writer, value.language_spoken)

        writer.name("is_incomplete_profile")
        nullableBooleanAdapter.toJson(writer, value.is_incomplete_profile)

        writer.name("permissions")
        permissionsAdapter.toJson(writer, value.permissions)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("agreements")
        agreementsAdapter.toJson(writer, value.agreements)

        writer.name("has_photo")
        // has_photo is written through the primitive Boolean adapter, while is_incomplete_profile
        // uses the boxed one.
        booleanAdapter.toJson(writer, value.has_photo)

        writer.name("virtual_card_request_status")
        stringAdapter.toJson(writer, value.virtual_card_request_status)

        writer.endObject()
    }

    /**
     * The capacity of 30 covers the fixed text plus the type name.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserJson").append(')')
    }
}
