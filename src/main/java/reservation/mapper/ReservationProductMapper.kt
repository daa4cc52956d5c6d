/*
 * Converts product JSON into ReservationProduct, delegating images to ImageMapper, the next
 * available frame to ReservationFrameMapper, the company to ReservationCompanyMapper and add-on
 * fields to ReservationAddOnFieldMapper, each only when present; the type becomes
 * ReservationAssetType and other values are copied.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import converter.Converter
import com.mitanix.base.device.extension.toEnum
import com.mitanix.baseapp.data.mapper.ImageMapper

object ReservationProductMapper : Converter<ReservationProduct, ReservationProductJson> {

    override fun convert(json: ReservationProductJson): ReservationProduct =
        json.run {
            // Missing flags get fixed defaults: a null is_additional_info_required or is_sensitive
            // becomes false through the == true comparison, while a null is_bookable becomes true,
            // so a product lacking that flag counts as bookable.
            ReservationProduct(
                annotation = annotation,
                id = id,
                images = images?.map { ImageMapper.convert(it) },
                location = location,
                maxReservationBefore = max_reservation_before,
                name = name,
                nextAvailableFrame = next_available_frame?.let { ReservationFrameMapper.convert(it) },
                status = status,
                weekStatus = week_status,
                type = type.toEnum<ReservationAssetType>(),
                count = count,
                timeFrom = time_from,
                timeTo = time_to,
                company = company?.let { ReservationCompanyMapper.convert(it) },
                isAdditionalInfoRequired = is_additional_info_required == true,
                additionalInfoQuestion = additional_info_question,
                sensitive = is_sensitive == true,
                isBookable = is_bookable ?: true,
                fields = fields?.map { ReservationAddOnFieldMapper.convert(it) }
            )
        }
}
