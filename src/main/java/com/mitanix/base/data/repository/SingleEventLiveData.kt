package com.mitanix.base.data.repository

/**
 * LiveData whose observers get each set value once (see AdditionalInfoLiveData).
 */
typealias SingleEventLiveData<T> = AdditionalInfoLiveData<T>
