/*
 * Backs the plastic-card screen by exposing the signed-in user and the card list from injected
 * repositories, with progress tied to the card list's fetch state. loadPhotoUrl reads the
 * repositories' current values once and hands a URL and a placeholder to the caller.
 */
package com.mitanix.component_access.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.PlasticCardListRepository
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.inject

class PlasticCardViewModel : BaseFragmentViewModel() {

    private val signedInUserRepository: SignedInUserRepository by inject()
    private val plasticCardListRepository : PlasticCardListRepository by inject()
    private val acsUserPhotoRepository: AcsUserPhotoRepository by inject()
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var accessCardProvider: CardProvider

    val userLiveData = signedInUserRepository.liveEntity
    val cardDetailsLiveData = plasticCardListRepository.listData

    init {
        observeProgress(
            plasticCardListRepository.fetching
        )
    }

    fun loadPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
        // Falls back to the signed-in user's image when no access photo is available
        acsUserPhotoRepository.itemData.value?.thumbnailPattern?.let {
            photoUrlCallback(it to R.drawable.placeholder_person)
        } ?: run {
            // The URL may still be null here; the placeholder drawable is passed either way.
            photoUrlCallback(userLiveData.value?.image?.url to R.drawable.placeholder_person)
        }
    }
}
