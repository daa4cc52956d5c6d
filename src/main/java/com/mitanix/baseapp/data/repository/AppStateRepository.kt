/*
 * Keeps one AppState persisted under the key "AppState", starting from a default instance, and
 * stores boolean flags in the shared preferences under each PreferenceKey's key.
 */
package com.mitanix.baseapp.data.repository

import android.annotation.SuppressLint
import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import converter.Converter
import kotlin.Pair

class AppStateRepository
    : BaseFetchPersistentRepository<AppState, Void>(
    UnsupportedMapper,
    AppState::class.java
) {

    // This mapper is never used for fetching, because fetchEntity returns null; if it is called,
    // it throws.
    private object UnsupportedMapper : Converter<AppState, Void> {
        override fun convert(json: Void) =
            throw NotImplementedError()
    }

    override val storageKey = "AppState"
    private val defaultAppState = AppState()
    override val defaultEntity: AppState? = defaultAppState

    // Throws when liveEntity holds no value yet, instead of returning null.
    fun requireAppState() =
        liveEntity.value ?: throw Exception("appstate = null")

    @SuppressLint("ApplySharedPref", "CommitPrefEdits")
    fun setPreference(preferenceKey: PreferenceKey, value: Boolean) {
        preferences.edit().run {
            putBoolean(preferenceKey.key, value)
            // apply writes to disk in the background, but a getPreference called right after
            // already sees the new value in memory.
            apply()
        }
    }

    // A key that was never written reads as false.
    fun getPreference(preferenceKey: PreferenceKey) =
        preferences.getBoolean(preferenceKey.key, false)

    val preferenceChanges = SingleEventLiveData<Pair<String, Boolean>>()

    override fun fetchEntity() = null
}
