/*
 * Provides one company's details to a detail screen. companyId and locationId are read from the
 * arguments and become the parameters for injecting the repository. The repository's entity
 * LiveData is mapped into a rendered description and one flag per contact channel, and its
 * fetching state drives progress from init onward. Each resume records a DetailView tracking
 * action and then asks the repository to refresh if its data has expired.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NeighbourDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    /**
     * Bundle.getLong gives 0 for a missing key, and the elvis covers a null Bundle, so both ids
     * default to 0.
     */
    private var companyId = arguments?.getLong("companyId") ?: 0L
    private var locationId = arguments?.getLong("locationId") ?: 0L
    /**
     * Resolved on first use, which happens during construction when fetching is read, so companyId
     * and locationId must stay declared above it.
     */
    private val repository: NeighboursCompanyRepository by inject { parametersOf(companyId, locationId) }
    override val screenName: String? = "ContentEvents"

    private val fetching = repository.fetching
    val companyDetail = repository.entity
    /**
     * A null company or a null description yields null instead of rendered text.
     */
    val description: LiveData<Spanned?> = repository.entity.map(::toDescriptionMarkdown)
    /**
     * Each flag is true only for a non-blank field; for example a phone of " " or a null company
     * gives false.
     */
    val hasPhone: LiveData<Boolean> = companyDetail.map(::hasPhoneText)
    val hasUrl: LiveData<Boolean> = companyDetail.map(::hasUrlText)
    val hasEmail: LiveData<Boolean> = companyDetail.map(::hasEmailText)
    val hasFacebook: LiveData<Boolean> = companyDetail.map(::hasFacebookText)
    val hasLinkedin: LiveData<Boolean> = companyDetail.map(::hasLinkedinText)

    init {
        observeProgress(fetching)
    }

    /**
     * Recorded under item type "neighbour" with the company id as the item id.
     */
    fun trackAction(action: String) {
        track(itemType = "neighbour", itemId = companyId.toString(), trackingAction = action)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        trackAction("DetailView")
        repository.refreshIfExpired()
    }

    private fun hasPhoneText(company: Company?): Boolean {
        return !company?.phone.isNullOrBlank()
    }

    private fun toDescriptionMarkdown(company: Company?): Spanned? {
        return company?.description?.let { description ->
            markdown.toMarkdown(description)
        }
    }

    private fun hasEmailText(company: Company?): Boolean {
        return !company?.email.isNullOrBlank()
    }

    private fun hasFacebookText(company: Company?): Boolean {
        return !company?.facebook.isNullOrBlank()
    }

    private fun hasLinkedinText(company: Company?): Boolean {
        return !company?.linkedin.isNullOrBlank()
    }

    private fun hasUrlText(company: Company?): Boolean {
        return !company?.url.isNullOrBlank()
    }
}
