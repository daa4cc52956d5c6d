/*
 * Loads the reservation frames of one product for the date in selectedDate. The base memory list
 * repository calls fetchEntities, and each JSON frame is mapped with the frame mapper.
 * selectedDate must be set before a fetch, since with no date the fetch returns null.
 */
package com.mitanix.feature_reservation.data

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.device.extension.formatIsoDate
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.mitanix.component_reservation.domain.entity.ReservationFrame
import reservation.mapper.ReservationFrameMapper
import org.joda.time.DateTime
import org.koin.core.component.inject

class ReservationFramesRepository(
    private val productId: Long,
) : BaseFetchMemoryListRepository<ReservationFrame, ReservationFrameJson>(ReservationFrameMapper) {

    private val api: ReservationApi by inject()

    /**
     * Read once at the start of each fetch, so changing it alone does not reload frames.
     */
    var selectedDate: DateTime? = null

    override fun fetchEntities(): List<ReservationFrame>? {
        var entities: List<ReservationFrame>? = null
        // Copied to a local so the null check holds for the whole call even if the property
        // changes.
        val date = selectedDate
        if (date != null) {
            // Asks for at most 50 frames on the ISO-formatted date. Frames that fail mapping are
            // dropped, as are frames whose end is not after now, and a missing list becomes empty.
            // entities is assigned only inside the body callback, so otherwise it stays null.
            api.getReservationFramesForDate(
                id = productId,
                date = date.formatIsoDate(),
                limit = 50
            ).executeForBody { responseJson ->
                entities = responseJson.reservations_frames?.mapNotNull { mapToEntity(it) }?.filter { it.to.isAfterNow } ?: listOf()
            }
        }
        return entities
    }

    companion object
}
