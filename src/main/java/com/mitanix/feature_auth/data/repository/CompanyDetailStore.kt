/*
 * Holds the current list of company details in a LiveData that starts as an empty list.
 * Replacements are posted, so observers and reads of value see a new list only after the main
 * thread handles the post.
 */
package com.mitanix.feature_auth.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.CompanyDetail
import org.koin.core.component.KoinComponent

class CompanyDetailStore : KoinComponent {

  private val companyDetails: MutableLiveData<List<CompanyDetail>> = MutableLiveData(arrayListOf())

  fun getCompanyDetails(): MutableLiveData<List<CompanyDetail>> = companyDetails

  fun replaceCompanyDetails(newList: List<CompanyDetail>) {
    getCompanyDetails().postValue(newList)
  }
}
