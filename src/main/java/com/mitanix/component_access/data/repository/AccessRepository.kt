/*
 * Builds the list of access card kinds shown to the signed-in user and reports whether the card
 * provider's access manager is unavailable. Each fetch compares the last-fetch time with
 * cacheDuration, and when that time is missing or stale it starts a parking fetch and stores a new
 * timestamp. It then requests the user's plastic cards when access is enabled in settings and
 * available in the build, and publishes the mapped cards to PlasticCardListRepository. The
 * returned entries are derived from user permissions, settings and that card list.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.domain.entity.CardDetail
import com.mitanix.component_settings.data.repository.SettingsRepository
import accessstate.AccessState
import eu.dralania.sharryaccess.domain.entity.CardProvider
import com.mitanix.component_access.data.mapper.CardDetailMapper
import com.mitanix.base.device.extension.minutesToMillis
import org.koin.core.component.inject

class AccessRepository :
    BaseFetchMemoryListRepository<AccessRepository.Companion.AccessCardType, AccessRepository.Companion.AccessCardType>() {

    override val cacheDuration: Long = minutesToMillis(10)

    private val settingsRepository: SettingsRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val parkingRepository: ParkingRepository by inject()

    private val plasticCardListRepository: PlasticCardListRepository by inject()

    private val accessApi: AccessApi by inject()
    /**
     * Read from the current settings on each use, so a load after startup or a later provider
     * change is seen.
     */
    private val cardProvider: CardProvider?
        get() = settingsRepository.liveEntity.value?.cardProviders?.firstOrNull()

    /**
     * Int.MIN_VALUE signals that the access manager reports AccessState.Unavailable, while
     * Int.MAX_VALUE covers every other state, SLG-family builds and the SALTO provider.
     */
    val accessManagerStatus: Int
        get() =
            if (BuildingConfig.isSlgFamily().not() && cardProvider != CardProvider.SALTO) {
                // A null provider still enters this branch, because null differs from SALTO, and
                // then falls to the else case.
                when (cardProvider?.accessManager?.statusLiveData?.value) {
                    is AccessState.Unavailable -> Int.MIN_VALUE
                    else -> Int.MAX_VALUE
                }
            } else {
                Int.MAX_VALUE
            }


    override fun fetchEntities(): List<AccessCardType> {
        val lastFetchTime = this.lastFetchTime.value
        // Stale means the current time is past lastFetchTime plus cacheDuration; only then are
        // parking and the timestamp refreshed, while the plastic card request below runs on every
        // fetch.
        if (lastFetchTime == null || lastFetchTime + cacheDuration < System.currentTimeMillis()) {
            refreshTimestamp()
        }

        // Stays null when the request is skipped or its body handler never runs, which leaves
        // PLASTIC_CARD out.
        var plasticCardList : List<CardDetail>? = null

        if (settingsRepository.liveEntity.value?.accessEnabled == true && BuildingConfig.accessFeatureAvailable) {
            signedInUserRepository.getCurrentUserUuid()?.let {
                accessApi.getPlasticCardList(it).executeForBody { cardDetailsJson ->
                    plasticCardList = cardDetailsJson.map { cardDetailJson ->
                        CardDetailMapper.convert(cardDetailJson)
                    }
                    plasticCardListRepository.listData.postValue(plasticCardList)

                }
            }
        }

        return ArrayList<AccessCardType>().apply {
            if (hasAccessPermission()) {
                add(AccessCardType.ACCESS)
            }
            // A non-empty card list alone is not enough: with cards but no appCardVirtualShow
            // permission, the result holds neither ACCESS nor PLASTIC_CARD.
            if (hasAccessPermission() && plasticCardList?.isNotEmpty() == true) {
                add(AccessCardType.PLASTIC_CARD)
            }
            if (hasParkingPermission()) {
                add(AccessCardType.PARKING)
            }
        }
    }

    private fun refreshTimestamp() {
        if (hasParkingPermission()) {
            parkingRepository.autoFetch()
        }

        this.lastFetchTime.postValue(System.currentTimeMillis())
    }

    private fun hasAccessPermission() =
        signedInUserRepository.liveEntity.value?.permissions?.appCardVirtualShow == true

    /**
     * Needs both the building's parking setting and the user's parking permission.
     */
    private fun hasParkingPermission() =
        settingsRepository.liveEntity.value?.parkingEnabled == true &&
                signedInUserRepository.liveEntity.value?.permissions?.appParkingAccessEnable == true

    companion object {
        enum class AccessCardType {
            ACCESS,
            PLASTIC_CARD,
            PARKING,
        }
    }
}
