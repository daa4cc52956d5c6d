/*
 * Drives a privacy-policy screen. A repository built for the company and floor ids in the
 * arguments supplies the policy item and an agreement flag, which are mapped into title, content,
 * button and popup state. The loading state of the repository and of both decision use cases feeds
 * one shared loading indicator. Agreeing follows one of two flows, chosen by whether an email
 * argument is present, and each success hands off to the navigator.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.device.extension.toSpanned
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdatePrivacyPolicyUseCase
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyPolicyViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    // region Privates

    private val userEmail: String? by lazy { arguments?.getString("userEmail") }
    /**
     * This throws only when arguments is null, because a missing key still yields 0, the default
     * of Bundle.getLong.
     */
    private val companyId: Long  by lazy {  arguments?.getLong("companyId") ?: throw Exception() }
    private val floorId: Long  by lazy {  arguments?.getLong("floorId") ?: throw Exception() }

    private val navigator: PrivacyPolicyNavigator by inject()
    /**
     * The repository is resolved on first use, at titleText during construction, so companyId and
     * floorId are read from arguments at that point.
     */
    private val privacyPolicyRepository: PrivacyPolicyRepository by inject { parametersOf(companyId,floorId) }
    private val decidePolicyUseCase: DecidePrivacyPolicyUseCase by inject()
    private val decideUpdatePolicyUseCase: DecideUpdatePrivacyPolicyUseCase by inject()

    // endregion

    // region Publics

    override val title: String?
        get() = screenTitle

    val titleText: LiveData<Spanned?> = privacyPolicyRepository.itemData.map {
        it?.name?.let { name -> name.toSpanned() }
    }

    val contentText: LiveData<Spanned?> = privacyPolicyRepository.itemData.map {
        it?.content?.let { content -> markdown.toMarkdown(content) }
    }

    val buttonsEnabled: LiveData<Boolean> = privacyPolicyRepository.noAgreementFlag.map {
        return@map it
    }

    /**
     * This is true only when the agreement flag is false and the showActionButtons argument is
     * true, and a missing argument counts as false.
     */
    val showActionButtons: LiveData<Boolean> = privacyPolicyRepository.noAgreementFlag.map {
        (!it) && (arguments?.getBoolean("showActionButtons") == true)
    }


    /**
     * Without the showPopup argument the popup always gets (null, null), whatever the item holds.
     */
    val popupContent: LiveData<Pair<String?, String?>> = privacyPolicyRepository.itemData.map {
        if (arguments?.getBoolean("showPopup") == true) {
            Pair(it?.popupTitle, it?.popupMessage)
        } else {
            Pair(null, null)
        }
    }

    // endregion

    // region Init

    private var screenTitle: String? = null
    init {
        observeLoading(privacyPolicyRepository.fetching)
        observeLoading(decidePolicyUseCase.loading)
        observeLoading(decideUpdatePolicyUseCase.loading)
        privacyPolicyRepository.autoFetch()
    }

    // endregion


    // region Publics

    fun onAgreeClick() {
        // For example, an email argument selects the first-time agreement, which sends the email,
        // company and floor, while no email selects the update agreement, which sends only the
        // agree flag.
        if (userEmail != null) {
            agreePrivacyPolicy()
        } else {
            agreeUpdatedPrivacyPolicy()
        }
    }

    fun refreshPolicy() {
        privacyPolicyRepository.autoFetch()
    }

    // endregion

    // region Privates

    private fun agreePrivacyPolicy() {
        // This is non-null here because onAgreeClick calls this only after checking userEmail, and
        // the lazy value is cached so it cannot change.
        val email = userEmail!!

        decidePolicyUseCase.launch(
            DecidePrivacyPolicyUseCase.Input(
                agreeWithPrivacy = true,
                userEmail = email,
                companyId = companyId,
                floorId = floorId
            )
        ) { result ->
            when (result) {
                is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.ErrorMessage -> showErrorMessage(result.errorMessage)
                is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.Success -> navigator.onAgreedWithEmail(userEmail!!)
            }
        }
    }

    private fun agreeUpdatedPrivacyPolicy() {
        // Errors show the use case's message, as in the first-time flow, but success leads to the
        // update-agreed navigation instead.
        decideUpdatePolicyUseCase.launch(DecideUpdatePrivacyPolicyUseCase.Input(agreeWithPrivacyPolicy = true)) { result ->
            when (result) {
                is DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyResult.ErrorMessage -> showErrorMessage(result.errorMessage)
                is DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyResult.Success -> navigator.onUpdatedPolicyAgreed()
            }
        }
    }

    // endregion
}
