/*
 * Converts an SdkAccessCard to and from a JSON object with delegate adapters taken from the given
 * Moshi at construction. fromJson collects keys in any order and skips unknown ones, and the card
 * is built only after the object closes. toJson always writes all four keys in a fixed order,
 * including nulls.
 */
package eu.dralania.sharryaccess.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class SdkAccessCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SdkAccessCard>() {
  /**
   * The position of each name here is the index that selectName returns below: 0 is cardNumber and
   * 3 is endDate. Keep this list and the when branches in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardNumber", "activated",
      "beginDate", "endDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardNumber")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "activated")

  /**
   * This one adapter serves both beginDate and endDate, even though it is requested under the
   * beginDate name.
   */
  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "beginDate")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SdkAccessCard").append(')') }

  override fun fromJson(reader: JsonReader): SdkAccessCard {
    var cardNumber: String? = null
    var activated: Boolean? = null
    var beginDate: DateTime? = null
    var endDate: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // cardNumber is the only required key. An explicit null throws here, and an absent key
        // throws after the object is read, while the other three fields default to null.
        0 -> cardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber",
            "cardNumber", reader)
        1 -> activated = booleanAdapter.fromJson(reader)
        2 -> beginDate = dateTimeAdapter.fromJson(reader)
        3 -> endDate = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SdkAccessCard(
        cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "cardNumber", reader),
        activated = activated,
        beginDate = beginDate,
        endDate = endDate
    )
  }

  override fun toJson(writer: JsonWriter, value: SdkAccessCard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardNumber")
    stringAdapter.toJson(writer, value.cardNumber)
    writer.name("activated")
    booleanAdapter.toJson(writer, value.activated)
    writer.name("beginDate")
    dateTimeAdapter.toJson(writer, value.beginDate)
    writer.name("endDate")
    dateTimeAdapter.toJson(writer, value.endDate)
    writer.endObject()
  }
}
