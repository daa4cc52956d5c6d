package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.device.extension.fromHtml
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import com.mitanix.feature_auth.domain.usecase.DecideUpdateTermsAndConditionsUseCase
import entity.PrivacyPolicyInfo
import navigation.PrivacyPolicyNavigator
import rn.inject

class TermsAndConditionsViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val navigator: PrivacyPolicyNavigator by inject()
    private val termsAndConditionsRepository: TermsAndConditionsRepository by inject()
    /**
     * The repository must stay declared above this line, because property initializers run top to
     * bottom and this one reads it.
     */
    private val termsAndConditions: MutableLiveData<PrivacyPolicyInfo> = termsAndConditionsRepository.getTermsAndConditions()
    private val decideUpdateTermsAndConditionsUseCase: DecideUpdateTermsAndConditionsUseCase by inject()

    val termsNameHtml = Transformations.map(termsAndConditions) {
        it?.name?.fromHtml()
    }

    val termsMarkdown = Transformations.map(termsAndConditions) {
        it?.content?.let { text -> markwon.toMarkdown(text) }
    }

    val accepted = Transformations.map(termsAndConditionsRepository.getNoAgreementFlag()) { it }

    val actionButtonVisible = Transformations.map(termsAndConditionsRepository.getNoAgreementFlag()) {
        // Buttons appear only while the no-agreement flag is false and the "showActionButtons"
        // argument is true. Missing arguments or a missing key hide them.
        !it and (arguments?.getBoolean("showActionButtons") == true)
    }

    val popupContent = Transformations.map(termsAndConditions) {
        // Without the "showPopup" argument this emits (null, null) instead of the popup texts.
        if (arguments?.getBoolean("showPopup") == true)
            it.popupTitle to it.popupMessage
        else Pair(null, null)
    }

    /**
     * Loading from both the repository and the use case feeds the shared loading state. The first
     * fetch starts when the view model is constructed.
     */
    init {
        observeLoading(termsAndConditionsRepository.getLoading())
        observeLoading(decideUpdateTermsAndConditionsUseCase.getLoading())
        termsAndConditionsRepository.autoFetch()
    }

    override fun getUrl() = null

    fun onClickAgreeTermsAndConditions() {
        decideUpdateTermsAndConditionsUseCase.launch(DecideUpdateTermsAndConditionsUseCase.TermsDecisionInput(
            isConfirmed = true
        )) {
            // On success the navigator moves on. An error message is shown and the screen stays.
            when (it) {
                is DecideUpdateTermsAndConditionsUseCase.TermsDecisionResult.TermsDecisionSuccess -> navigator.navigateNext()
                is DecideUpdateTermsAndConditionsUseCase.TermsDecisionResult.TermsDecisionErrorMessage -> showError(it.errorMessage)
            }
        }
    }

    fun reload() {
        termsAndConditionsRepository.autoFetch()
    }
}
