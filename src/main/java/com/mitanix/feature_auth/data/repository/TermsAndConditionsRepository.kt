/*
 * Fetches the terms and conditions through AuthApi, with no company or floor parameters. It maps
 * them into the same PrivacyPolicyInfo type with PrivacyPolicyMapper. Each fetch also posts to
 * noAgreementFlag whether an agreement came back.
 */
package com.mitanix.feature_auth.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import mapper.PrivacyPolicyMapper
import entity.PrivacyPolicyInfo
import org.koin.core.component.inject

class TermsAndConditionsRepository : BaseFetchMemoryRepository<PrivacyPolicyInfo, AgreementJson>(
  PrivacyPolicyMapper) {

  private val authApi: AuthApi by inject()
  /**
   * Observers learn availability from this flag, which is posted asynchronously and is false only
   * after a non-null agreement is mapped.
   */
  val noAgreementFlag = MutableLiveData<Boolean>()

  override fun fetchEntity(): PrivacyPolicyInfo? {
    var entity: PrivacyPolicyInfo? = null
    // A missing body or any failure marks the agreement as unavailable
    authApi.showTermsAndConditions().executeWithCallbacks(onSuccess = {
      val agreementJson = it.body()?.agreement
      if (agreementJson != null) {
        entity = PrivacyPolicyMapper.convert(agreementJson)
        noAgreementFlag.postValue(false)
      } else {
        noAgreementFlag.postValue(true)
      }
    }, onError = {
      noAgreementFlag.postValue(true)
    }, onFailure = {
      noAgreementFlag.postValue(true)
    })
    // This is null unless onSuccess found an agreement before the call returned.
    return entity
  }
}
