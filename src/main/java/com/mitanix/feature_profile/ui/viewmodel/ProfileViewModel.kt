/*
 * Builds the profile screen state from a User passed as JSON in the fragment arguments, parsed
 * with Moshi when the view model is created. Derived LiveData tells whether an email is present,
 * and selectCompany opens the user's company through the navigator.
 */
package com.mitanix.feature_profile.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.squareup.moshi.Moshi
import navigation.InvitationNavigator
import org.koin.core.component.inject

class ProfileViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

	override val screenName: String? = null

	private val companyService: InvitationNavigator by inject()

	private val signedInUserRepository: SignedInUserRepository by inject()

	val profile = MutableLiveData<User>().apply {
		// Construction throws if the arguments are null or lack profileJson.
		value = Moshi.Builder().build().adapter(User::class.java)
			.fromJson(arguments?.getString("profileJson") ?: throw Exception())
	}

	val emailPresentLiveData: LiveData<Boolean?> =
		profile.map { user ->
			when {
				// A null email maps to false; otherwise a blank string also gives false, e.g. " "
				// → false.
				user?.email == null -> false
				else -> user.email?.isNotBlank()
			}
		}

	fun selectCompany() {
		// Does nothing when the profile, its company or the company id is null.
		profile.value?.company?.id?.let { companyService.openCompany(it) }
	}
}
