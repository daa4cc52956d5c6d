package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.device.extension.HtmlUtils
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdatePrivacyPolicyUseCase
import navigation.PrivacyPolicyNavigator
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyPolicyViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    // region Privates

    private val userEmail: String? by lazy { arguments?.getString("userEmail") }
    /**
     * A missing key yields 0 rather than throwing, because Bundle.getLong defaults to 0; the
     * exception is thrown only when arguments itself is null. The same applies to floorId.
     */
    private val companyId: Long  by lazy {  arguments?.getLong("companyId") ?: throw Exception() }
    private val floorId: Long  by lazy {  arguments?.getLong("floorId") ?: throw Exception() }

    private val navigator: PrivacyPolicyNavigator by inject()
    /**
     * Resolving this repository reads companyId and floorId. Because the LiveData fields below use
     * it during construction, a null arguments Bundle throws while the view model is being built.
     */
    private val privacyPolicyRepository: PrivacyPolicyRepository by inject { parametersOf(companyId,floorId) }
    private val decidePolicyUseCase: DecidePrivacyPolicyUseCase by inject()
    private val decideUpdatePolicyUseCase: DecideUpdatePrivacyPolicyUseCase by inject()

    // endregion

    // region Publics

    override fun getTitle(): String? {
        return screenTitle
    }

    val titleText: LiveData<Spanned?> = Transformations.map(privacyPolicyRepository.itemData) {
        it?.name?.let { name -> HtmlUtils.toSpanned(name) }
    }

    val contentText: LiveData<Spanned?> = Transformations.map(privacyPolicyRepository.itemData) {
        it?.content?.let { content -> markdownParser.toMarkdown(content) }
    }

    val buttonsEnabled: LiveData<Boolean> = Transformations.map(privacyPolicyRepository.noAgreementFlag) {
        return@map it
    }

    val showActionButtons: LiveData<Boolean> = Transformations.map(privacyPolicyRepository.noAgreementFlag) {
        (!it) && (arguments?.getBoolean("showActionButtons") == true)
    }


    val popupContent: LiveData<Pair<String?, String?>> = Transformations.map(privacyPolicyRepository.itemData) {
        if (arguments?.getBoolean("showPopup") == true) {
            Pair(it.popupTitle, it.popupMessage)
        } else {
            Pair(null, null)
        }
    }

    // endregion

    // region Init

    private var screenTitle: String? = null
    /**
     * This runs after the property initialisers above, so the repository is already resolved here.
     */
    init {
        observeSource(privacyPolicyRepository.fetching)
        observeSource(decidePolicyUseCase.loading)
        observeSource(decideUpdatePolicyUseCase.loading)
        // Loading starts as soon as the view model is created. refreshPolicy runs the same fetch
        // again.
        privacyPolicyRepository.autoFetch()
    }

    // endregion


    // region Publics

    fun onAgreeClick() {
        // With an email this is the initial agreement, which also sends companyId and floorId.
        // Without one it agrees to an updated policy.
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
        // This is reached only from onAgreeClick after the null check, and the lazy value is
        // computed once.
        val email = userEmail!!

        decidePolicyUseCase.launch(
            DecidePrivacyPolicyUseCase.PrivacyPolicyInput(
                isAgreed = true,
                email = email,
                companyId = companyId,
                floorId = floorId
            )
        ) { result ->
            when (result) {
                is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.ErrorMessage -> showError(result.errorMessage)
                is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.Success -> navigator.onAgreedWithEmail(userEmail!!)
            }
        }
    }

    private fun agreeUpdatedPrivacyPolicy() {
        decideUpdatePolicyUseCase.launch(DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyInput(isAgreed = true)) { result ->
            when (result) {
                is DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyResult.ErrorMessage -> showError(result.errorMessage)
                is DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyResult.Success -> navigator.onUpdatedPolicyAgreed()
            }
        }
    }

    // endregion
}
