/*
 * Holds the editable state of one invitation form in LiveData fields and loads the receptions an
 * invitation can use. fetchEntities pulls receptions from InviteApi and, when no reception is
 * chosen yet, selects the default one. setEditedInvitation fills the fields from an existing
 * Invitation, and reset returns the form to an empty one with a fresh default time range. The
 * guest helpers post a changed copy of the list.
 */
package com.mitanix.component_invite.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.base.device.extension.roundToQuarterHour
import com.mitanix.base.device.extension.toBuildingTimezone as withBuildingZone
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.mitanix.component_invite.domain.entity.Reception
import jd.ReceptionMapper
import invite.Guest
import invite.Invitation
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.koin.core.component.inject
import java.util.Locale

class InvitationRepository : BaseFetchMemoryListRepository<Reception, ReceptionJson>(
    ReceptionMapper
) {
    private val inviteApi: InviteApi by inject()
    val guests: MutableLiveData<MutableList<Guest>> = MutableLiveData()
    val englishLanguage: MutableLiveData<Boolean> = MutableLiveData(false)
    val plusOneAllowed: MutableLiveData<Boolean> = MutableLiveData(false)
    val accepted: MutableLiveData<Boolean> = MutableLiveData(false)
    val timeRange: MutableLiveData<MutableInterval> = MutableLiveData()
    val selectedName: MutableLiveData<String> = MutableLiveData()
    val editedInvitation: MutableLiveData<Invitation> = MutableLiveData()
    val notDeclined: MutableLiveData<Boolean> = MutableLiveData(true)

    fun setDefaultTimeRange() {
        // Starts from now in the building's time zone plus 15 minutes, then rounds to a quarter
        // hour.
        val now = DateTime.now().withBuildingZone().plusMinutes(15)

        val startDateTime = now.roundToQuarterHour()
        // End one hour later, or on the start's own day when that hour crosses into the next day
        val end = startDateTime.plusHours(1)
            .let { if (startDateTime.isSameDay(it)) it else startDateTime.millisOfDay().withMaximumValue() }
        timeRange.postValue(MutableInterval(startDateTime, end))
    }

    override fun fetchEntities(): List<Reception>? {
        // Stays empty if the body block does not run and becomes null if the response has no
        // receptions list. mapNotNull drops receptions that map to null.
        var entities: List<Reception>? = emptyList()
        inviteApi.getReceptions().executeForBody {
            entities = it.receptions?.mapNotNull { json -> mapToEntity(json) }
        }
        // Only an unset choice is filled, with the id of the reception flagged as default, so
        // selectedName holds a reception id here.
        if (selectedName.value == null) {
            entities?.find { it.isDefault == true }?.receptionId?.let {
                selectedName.postValue(it)
            }
        }
        return entities
    }

    fun setEditedInvitation(editedInvitation: Invitation) {
        this.editedInvitation.postValue(editedInvitation)
        editedInvitation.dateInterval?.let { timeRange.postValue(it.toMutableInterval()) }
        editedInvitation.guests?.let { guests.postValue(it.toMutableList()) }
        // This field uses setValue, so the call must run on the main thread. Its value takes
        // effect before the posted values above are delivered.
        editedInvitation.receptionId?.let { selectedName.value = it }
        // Posts true when the first guest's language code ends with "en", and posts null when
        // there is no guest or no language.
        englishLanguage.postValue(editedInvitation.guests?.firstOrNull()?.language?.endsWith(Locale.ENGLISH.language))
        plusOneAllowed.postValue(editedInvitation.guests?.firstOrNull()?.trusted == true)
        // A null parkingAllowed makes both accepted and notDeclined false. True or false each sets
        // exactly one of them.
        accepted.postValue(editedInvitation.parkingAllowed == true)
        notDeclined.postValue(editedInvitation.parkingAllowed == false)
    }

    override fun reset() {
        // Clears the list in place without setting a new value, so this line alone notifies no
        // observers. The setValue calls below require the main thread.
        guests.value?.clear()
        englishLanguage.value = false
        editedInvitation.value = null
        plusOneAllowed.value = false
        accepted.value = false
        setDefaultTimeRange()
    }

    fun updateGuest(guestId: String?, name: String?, surname: String?) {
        guests.postValue(
            guests.value?.toMutableList()?.also { list ->
                list.find { it.id == guestId }?.let {
                    it.name = name
                    it.surname = surname
                }
            })
    }

    fun removeGuest(guest: Guest) {
        // Removes only the first element equal to guest; a null list posts null.
        guests.postValue(guests.value?.toMutableList()?.also { it.remove(guest) })
    }

    fun addGuest(guest: Guest) {
        guests.postValue((guests.value?.toMutableList() ?: ArrayList()).also { it.add(guest) })
    }
}
