/*
 * Reads and writes ForumComment JSON, passing each field to an adapter that is taken from the
 * Moshi instance once, when the adapter is built. fromJson matches each key against a fixed list
 * of names, skips unknown keys, and throws on an explicit null for a non-nullable field. A bit
 * mask records which defaulted fields were present. When all of them were present, it calls the
 * primary constructor. Otherwise it uses the Kotlin defaults constructor, which is looked up once
 * by reflection and then cached. toJson writes all six fields in a fixed order.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class ForumCommentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ForumComment>() {
    /**
     * The index of each name is the branch number in fromJson, so this order has to match those
     * branches.
     */
    @Suppress("SpellCheckingInspection")
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "content",
        "date",
        "author",
        "authorIsDeleted",
        "isMy"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "date")
    private val userAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "author")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "authorIsDeleted")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMy")

    @Volatile
    private var constructorRef: Constructor<ForumComment>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ForumComment"})"

    override fun fromJson(reader: JsonReader): ForumComment {
        // All bits start set, and a cleared bit means the value for that constructor parameter was
        // present; bits 2, 3 and 4 stand for date, author and authorIsDeleted.
        var mask1 = -1
        var id: Long? = null
        var content: String? = null
        var date: DateTime? = null
        var author: User? = null
        // Starts as false so the non-null assertions below hold when the key is absent; the
        // defaults constructor ignores this value then.
        var authorIsDeleted: Boolean? = false
        var isMy: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }

                2 -> {
                    date = dateTimeAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }

                3 -> {
                    author = userAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }

                4 -> {
                    authorIsDeleted = booleanAdapter.fromJson(reader)
                    if (authorIsDeleted == null) {
                        throw Util.unexpectedNull("authorIsDeleted", "authorIsDeleted", reader)
                    }

                    mask1 = mask1 and 16.inv()
                }

                5 -> {
                    // No mask bit is cleared because isMy has no default; when absent it stays
                    // null.
                    isMy = nullableBooleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The value -29 is -1 with bits 4, 8 and 16 cleared (-1 - 28), meaning all three defaulted
        // fields were present.
        if (mask1 == -29) {
            // This catches a missing key; an explicit null was already rejected while reading.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            return ForumComment(
                id,
                content,
                date,
                author,
                authorIsDeleted!!,
                isMy,
            )
        }
        // The defaults constructor takes the six fields plus the mask and a marker, and uses the
        // default for each parameter whose bit is still set.
        val localConstructor = this.constructorRef ?: run {
            val constructor = ForumComment::class.java
                .getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    // DateTime?
                    DateTime::class.java,
                    // User?
                    User::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorRef = constructor
            constructor
        }
        // For example, with date absent and author and authorIsDeleted present, the mask is -1 &
        // ~8 & ~16 = -25, so only date takes its default.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            content ?: throw Util.missingProperty("content", "content", reader),
            date,
            author,
            authorIsDeleted!!,
            isMy,
            mask1,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForumComment?) {
        if (value_ == null) {
            // Nullable values need the nullSafe wrapper, because this adapter rejects a null
            // comment.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The nullable fields go through nullable adapters, so null date, author or isMy values
        // are handed to the writer as nulls.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("date")
        dateTimeAdapter.toJson(writer, value_.date)
        writer.name("author")
        userAdapter.toJson(writer, value_.author)
        writer.name("authorIsDeleted")
        booleanAdapter.toJson(writer, value_.authorIsDeleted)
        writer.name("isMy")
        nullableBooleanAdapter.toJson(writer, value_.isMy)
        writer.endObject()
    }
}
