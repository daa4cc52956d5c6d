/*
 * Shows the notification permissions held by the repository's live list and sends each toggle to a
 * use case. The list is fetched again on every resume, and the use case's loading flag is observed
 * from onCreate. A toggle needs the signed-in user's uuid and the permission's uuid. On a
 * connection failure or an error the list is fetched again so the switches return to the stored
 * state; on success only a message is shown.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import eu.dralania.swp.park125.R.string as ProfileScreenMessage
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import org.koin.core.component.inject
import com.mitanix.base.device.extension.safeLet

class NotificationConfigViewModel : BaseSwpFragmentViewModel() {

	override val screenName: String? = null

	private val changeStatusUseCase: ChangeNotificationStatusUseCase by inject()

	private val notificationRepository: NotificationConfigRepository by inject()
	private val signedInUserRepository: SignedInUserRepository by inject()

	/**
	 * This is the same LiveData object the repository holds, so autoFetch results show up here
	 * without any copying.
	 */
	val permissions: MutableLiveData<List<NotificationPermission>> = notificationRepository.listData

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		observeLoading(changeStatusUseCase.loading)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)

		notificationRepository.autoFetch()
	}

	fun onNotificationPermissionChanged(
		notificationPermission: NotificationPermission,
		enabled: Boolean
	) {
		
		// The user uuid comes from the current value of the signed-in user LiveData, so it is null
		// until that user has loaded.
		safeLet(
			signedInUserRepository.liveEntity.value?.uuid,
			notificationPermission.uuid
		) { safeUserUuid, notificationPermissionUuid ->

			changeStatusUseCase.launch(
				ChangeNotificationStatusUseCase.Input(
					safeUserUuid, notificationPermissionUuid, enabled,
				)
			) { result ->
				when (result) {

					is ChangeNotificationStatusUseCase.Result.Success -> {
						// Success makes no refetch; the list keeps the values it already has.
						showMessage(ProfileScreenMessage.notificationStatusUpdated)
					}

					is ChangeNotificationStatusUseCase.Result.ConnectionFailed -> {
						notificationRepository.autoFetch() // reset the status
						showMessage(ProfileScreenMessage.connectionError)
					}

					is ChangeNotificationStatusUseCase.Result.Error -> {
						notificationRepository.autoFetch() // reset the status
						// An error without a message shows nothing, though the list has still been
						// reset.
						result.exception.message?.let { errorMessage -> showErrorMessage(errorMessage) }
					}
				}
			}
		}
	}
}
