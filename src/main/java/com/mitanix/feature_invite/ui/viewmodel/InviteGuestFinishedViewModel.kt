/*
 * Drives the screen shown after guests are invited. It can build a calendar insert intent for the
 * invitation's time range and hand it to the UI through intentLiveData; the intent is not started
 * here. When the user finishes, it clears the invitation state and navigates on. Invitation state
 * is also reset when the lifecycle owner is destroyed.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Intent
import android.provider.CalendarContract
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.device.extension.buildingTimezone
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import invitation.InvitationNavigator
import org.koin.core.component.get

class InviteGuestFinishedViewModel : BaseFragmentViewModel() {

    private val invitationRepositoryLazy: Lazy<InvitationRepository> = lazy {
        get<InvitationRepository>()
    }

    private val invitationRepository: InvitationRepository
        get() = invitationRepositoryLazy.value

    private val myInvitationListRepositoryLazy: Lazy<MyInvitationListRepository> = lazy {
        get<MyInvitationListRepository>()
    }

    private val myInvitationListRepository: MyInvitationListRepository
        get() = myInvitationListRepositoryLazy.value

    val intentLiveData = MutableLiveData<Intent>()
    val guestListLiveData = invitationRepository.guests

    fun addToCalendar() {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = "vnd.android.cursor.item/event" // the calendar event item type
            // Start and end are converted to epoch milliseconds in the building's time zone. If
            // the time range has no value, both extras are stored as null.
            val beginTime = invitationRepository.timeRange.value?.start
                ?.toDateTime(buildingTimezone)?.millis
            val endTime = invitationRepository.timeRange.value?.end
                ?.toDateTime(buildingTimezone)?.millis

            val extras = bundleOf(
                CalendarContract.EXTRA_EVENT_BEGIN_TIME to beginTime,
                CalendarContract.EXTRA_EVENT_END_TIME to endTime)

            this.putExtras(extras)
        }

        intentLiveData.postValue(intent)
    }

    /**
     * Both repositories are reset before navigating, so nothing from this invitation remains in
     * either one.
     */
    fun onDone() {
        myInvitationListRepository.reset()
        invitationRepository.reset()
        get<InvitationNavigator>().openScreen1501() // 44 -> dashboard
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clears invitation state even if the screen is left without onDone being called.
        invitationRepository.reset()
    }

}
