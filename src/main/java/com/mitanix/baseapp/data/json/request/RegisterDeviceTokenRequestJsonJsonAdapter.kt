/*
 * Converts the device-registration body to and from {"device": {...}} and hands the nested object
 * to the DeviceJson adapter. The one property is required, so reading fails both when "device" is
 * a JSON null and when the key never appears. Unknown keys are skipped. Writing emits only the
 * "device" key.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mitanix.baseapp.data.json.entity.DeviceJson
class RegisterDeviceTokenRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterDeviceTokenRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device")
    private val deviceAdapter: JsonAdapter<DeviceJson> = moshi.adapter(DeviceJson::class.java, emptySet(), "device")

    override fun fromJson(reader: JsonReader): RegisterDeviceTokenRequestJson {
        // Nullable only while reading; it must be non-null by the time the constructor is called.
        var device: DeviceJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "device" key that is present but null throws at once, naming the property and
                // the reader's path.
                0 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, device is still null after the loop, so missingProperty
        // throws instead of building a body with no device.
        return RegisterDeviceTokenRequestJson(device ?: throw Util.missingProperty("device", "device", reader))
    }

    override fun toJson(writer: JsonWriter, value_: RegisterDeviceTokenRequestJson?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device")
        deviceAdapter.toJson(writer, value_.device)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterDeviceTokenRequestJson)"
}
