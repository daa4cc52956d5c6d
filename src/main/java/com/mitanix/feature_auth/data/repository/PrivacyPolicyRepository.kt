/*
 * Fetches the privacy policy for one company and floor through AuthApi and converts it with
 * PrivacyPolicyMapper for BaseFetchMemoryRepository. Alongside the returned entity, it posts to
 * noAgreementFlag whether an agreement was obtained.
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

class PrivacyPolicyRepository(
  private val companyId: Long,
  private val floorId: Long,
) : BaseFetchMemoryRepository<PrivacyPolicyInfo, AgreementJson>(PrivacyPolicyMapper) {

  private val authApi: AuthApi by inject()
  /**
   * Values are posted, not set, so observers receive them asynchronously. The flag stays unset
   * until the first fetch reports.
   */
  val noAgreementFlag = MutableLiveData<Boolean>()

  override fun fetchEntity(): PrivacyPolicyInfo? {
    var entity: PrivacyPolicyInfo? = null
    // A missing body or any failure marks the agreement as unavailable
    authApi.showPrivacyPolicy(companyId, floorId).executeWithCallbacks(onSuccess = {
      val agreementJson = it.body()?.agreement
      if (agreementJson != null) {
        entity = PrivacyPolicyMapper.convert(agreementJson)
        // False only when a non-null agreement was mapped.
        noAgreementFlag.postValue(false)
      } else {
        noAgreementFlag.postValue(true)
      }
    }, onError = {
      noAgreementFlag.postValue(true)
    }, onFailure = {
      noAgreementFlag.postValue(true)
    })
    // Holds whatever onSuccess assigned before executeWithCallbacks returned, otherwise null.
    return entity
  }
}
