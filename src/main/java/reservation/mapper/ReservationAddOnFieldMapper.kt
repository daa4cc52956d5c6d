/*
 * Turns add-on field JSON into ReservationAddOnField objects, recursing into nested fields and
 * passing options to ReservationAddOnOptionMapper; the seeded generator is shared by every call on
 * this object.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import converter.Converter
import com.mitanix.base.device.extension.toEnum
import random.createXorWowRandom
import reservation.ReservationAddOnField

object ReservationAddOnFieldMapper :
    Converter<ReservationAddOnField, ReservationAddOnFieldJson> {

    // Fixed seed; used for fields that arrive without an id
    private val random = createXorWowRandom(568)

    override fun convert(json: ReservationAddOnFieldJson): ReservationAddOnField =
        json.run {
            val id = id ?: random.nextInt()
            ReservationAddOnField(
                fields = fields?.map {
                    // Sets the child JSON's parentId to this field's id, given or generated,
                    // before converting it, so the converted child's parentId carries that same
                    // value.
                    it.parentId = id
                    convert(it)
                },
                id = id,
                max = max,
                min = min,
                options = options?.map { ReservationAddOnOptionMapper.convert(it) },
                required = required,
                type = type.toEnum<ReservationAddOnFieldType>(),
                label = label,
                parentId = parentId
            )
        }
}
