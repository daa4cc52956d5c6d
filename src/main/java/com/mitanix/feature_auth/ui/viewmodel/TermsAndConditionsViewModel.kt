/*
 * Turns the terms-and-conditions record held by the repository into values the screen can show: a
 * spanned title, converted content, an acceptance flag, and button and popup state that depend on
 * the fragment arguments. Building the view model ties both loading sources to the shared loading
 * state and starts a fetch. Agreeing runs the decision use case, which either moves to the next
 * screen or shows its error message.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.device.extension.toSpanned
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import com.mitanix.feature_auth.domain.usecase.DecideUpdateTermsAndConditionsUseCase
import entity.PrivacyPolicyInfo
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject

class TermsAndConditionsViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val navigator: PrivacyPolicyNavigator by inject()
    private val termsAndConditionsRepository: TermsAndConditionsRepository by inject()
    /**
     * The repository's itemData is read directly, so every mapped value below follows whatever the
     * repository stores there.
     */
    private val termsAndConditions: MutableLiveData<PrivacyPolicyInfo?> = termsAndConditionsRepository.itemData
    private val decideUpdateTermsAndConditionsUseCase: DecideUpdateTermsAndConditionsUseCase by inject()

    val termsNameHtml = termsAndConditions.map {
        it?.name?.toSpanned()
    }

    val termsMarkdown = termsAndConditions.map {
        it?.content?.let { text -> markdown.toMarkdown(text) }
    }

    /**
     * Passes the repository's noAgreementFlag through unchanged.
     */
    val accepted = termsAndConditionsRepository.noAgreementFlag.map { it }

    /**
     * True only when the flag is false and the arguments hold showActionButtons as true. A null
     * Bundle or a missing key gives false.
     */
    val actionButtonVisible = termsAndConditionsRepository.noAgreementFlag.map {
        !it and (arguments?.getBoolean("showActionButtons") == true)
    }

    /**
     * Emits the pair (null, null) unless showPopup is true. It does the same when the record
     * itself is null.
     */
    val popupContent = termsAndConditions.map {
        if (arguments?.getBoolean("showPopup") == true)
            it?.popupTitle to it?.popupMessage
        else Pair(null, null)
    }

    /**
     * Both loading sources are observed before the first fetch starts, so that fetch's loading
     * state is shown.
     */
    init {
        observeLoading(termsAndConditionsRepository.fetchingData)
        observeLoading(decideUpdateTermsAndConditionsUseCase.loading)
        termsAndConditionsRepository.autoFetch()
    }

    override fun getUrl() = null

    /**
     * The result arrives in the callback: Success navigates on, and ErrorMessage shows its text.
     */
    fun onClickAgreeTermsAndConditions() {
        decideUpdateTermsAndConditionsUseCase.launch(DecideUpdateTermsAndConditionsUseCase.Input(
            agreeWithTermsAndConditions = true
        )) {
            when (it) {
                is DecideUpdateTermsAndConditionsUseCase.TermsDecisionResult.Success -> navigator.navigateNext()
                is DecideUpdateTermsAndConditionsUseCase.TermsDecisionResult.ErrorMessage -> showErrorMessage(it.errorMessage)
            }
        }
    }

    /**
     * Runs the same fetch that init starts.
     */
    fun reload() {
        termsAndConditionsRepository.autoFetch()
    }
}
