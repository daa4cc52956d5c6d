/*
 * Converts an AccessCard to and from a JSON object, using one delegate adapter per field type,
 * each taken from the given Moshi once at construction. fromJson reads keys in any order into
 * nullable locals and builds the card only after the object closes. toJson always writes all five
 * keys in one fixed order, with null fields written through their delegates.
 */
package eu.dralania.sharryaccess.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class AccessCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessCard>() {
  /**
   * The order of this list sets the indexes that selectName returns in fromJson, from 0 for
   * virtualCardNumber to 4 for createdAt, so reordering it breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("virtualCardNumber",
      "isCardActive", "cardState", "userId", "createdAt")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "virtualCardNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isCardActive")

  private val cardStateAdapter: JsonAdapter<CardStatusType?> =
      moshi.adapter(CardStatusType::class.java, emptySet(), "cardState")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "userId")

  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "createdAt")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AccessCard").append(')') }

  override fun fromJson(reader: JsonReader): AccessCard {
    var virtualCardNumber: String? = null
    var isCardActive: Boolean? = null
    var cardState: CardStatusType? = null
    var userId: Long? = null
    var createdAt: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> virtualCardNumber = stringAdapter.fromJson(reader)
        // An explicit JSON null for isCardActive fails here, because the card field is a non-null
        // Boolean.
        1 -> isCardActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCardActive",
            "isCardActive", reader)
        2 -> cardState = cardStateAdapter.fromJson(reader)
        3 -> userId = longAdapter.fromJson(reader)
        4 -> createdAt = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessCard(
        virtualCardNumber = virtualCardNumber,
        isCardActive = isCardActive ?: throw Util.missingProperty("isCardActive", "isCardActive",
            reader),
        cardState = cardState,
        userId = userId,
        createdAt = createdAt
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessCard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("virtualCardNumber")
    stringAdapter.toJson(writer, value.virtualCardNumber)
    writer.name("isCardActive")
    booleanAdapter.toJson(writer, value.isCardActive)
    writer.name("cardState")
    cardStateAdapter.toJson(writer, value.cardState)
    writer.name("userId")
    longAdapter.toJson(writer, value.userId)
    writer.name("createdAt")
    dateTimeAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }
}
