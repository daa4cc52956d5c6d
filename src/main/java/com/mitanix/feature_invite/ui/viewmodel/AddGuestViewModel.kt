/*
 * Backs the guest-picking list: it reads the invitation's guests, forwards search text and fetch
 * requests to the guest repository, and adds or removes guests through the invitation repository.
 * Each repository is fetched from Koin lazily. The property initializers below read two of them,
 * so those two are resolved as soon as the view model is built. A selected guest is checked
 * against the signed-in user and against guests already on the invitation before it is added.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_invite.data.repository.GuestRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import invite.Guest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import eu.dralania.swp.park125.R.string as MessageRes
import org.koin.core.component.get

class AddGuestViewModel : BaseSwpListFragmentViewModel<GuestRepository>() {

    private val invitationRepositoryLazy: Lazy<InvitationRepository> = lazy {
        get<InvitationRepository>()
    }

    private val invitationRepository: InvitationRepository
        get() = invitationRepositoryLazy.value


    private val signedInUserRepositoryLazy: Lazy<SignedInUserRepository> = lazy {
        get<SignedInUserRepository>()
    }

    private val signedInUserRepository: SignedInUserRepository
        get() = signedInUserRepositoryLazy.value


    private val guestRepositoryLazy: Lazy<GuestRepository> = lazy {
        get<GuestRepository>()
    }

    override val repository: GuestRepository
        get() = guestRepository

    private val guestRepository: GuestRepository
        get() = guestRepositoryLazy.value


    /**
     * Passes the invitation's guests through unchanged. On each emission it also posts to
     * hasGuests: true for a non-empty list, false for a null or empty one.
     */
    val guestList: LiveData<List<Guest>> = invitationRepository.guests.map { list ->
        hasGuests.postValue(!list.isNullOrEmpty())
        list
    }
    val guestListState = guestRepository.listData
    val searchTextState = guestRepository.searchQuery
    val loadingState = guestRepository.loadRequested

    override val title: String?
        get() = guestListTitle

    fun getSubtitle(): String? {
        return guestListSubtitle
    }

    fun getHint(): String? {
        return guestListHint
    }

    fun getEmptyText(): String? {
        return guestListEmptyText
    }

    fun reset() {
    }

    fun createGuest(guestId: String?, name: String?, surname: String?) {
        invitationRepository.updateGuest(guestId, name, surname)
    }

    fun refreshGuests(context: Context) {
        guestRepository.autoFetch()
    }

    fun removeGuest(removedGuest: Guest) {
        invitationRepository.removeGuest(removedGuest)
    }

    /**
     * Debounces search input. Each call with new trimmed text records it as the latest and starts
     * a coroutine. After 300 ms the coroutine posts the query only if that text is still the
     * latest. For example, typing "ab" and then "abc" within 300 ms posts only "abc". The posted
     * query is the untrimmed text.
     */
    fun onSearchGuestNameTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val searchText = text.toString().trim()

        // Edits that only add or remove surrounding whitespace trim to the same text, so they
        // start no new search.
        if (searchText == lastSearchText)
            return

        lastSearchText = searchText

        // Debounce: only apply the query if no newer text arrived within 300 ms
        GlobalScope.launch {
            delay(300)
            if (searchText == lastSearchText)
                guestRepository.searchQuery.postValue(text.toString())
        }
    }

    private var lastSearchText: String = ""

    val hasGuests = MutableLiveData<Boolean>()

    /**
     * Rejects the signed-in user by comparing emails. With no user signed in the left side is
     * null, so a guest with a null email also counts as self.
     */
    fun onGuestSelected(selectedGuestItem: Guest) {
        val currentUser = signedInUserRepository.liveEntity.value
        if (currentUser?.email == selectedGuestItem.email) {
            postMessageRes(MessageRes.guestIsSelf)
            return
        }
        // If the guest list has no value, the comparison with true fails and the guest is added.
        if (invitationRepository.guests.value?.any { it.email == selectedGuestItem.email } == true) {
            postMessageRes(MessageRes.guestAlreadyInvited)
        } else {
            invitationRepository.addGuest(selectedGuestItem)
        }
    }

    private var guestListTitle: String? = null
    private var guestListEmptyText: String? = null
    private var guestListSubtitle: String? = null
    private var guestListHint: String? = null
}
