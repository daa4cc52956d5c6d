/*
 * Repository for a single entity that survives restarts: liveEntity starts from the JSON saved in
 * encrypted preferences, or from defaultEntity if nothing can be read. autoFetch calls the
 * subclass's fetchEntity on the IO dispatcher and passes the result to saveEntity, which updates
 * both the LiveData and the stored JSON. The fetching flag keeps calls from overlapping, and
 * lastFetchTime records only fetches that returned an entity. clear empties the in-memory and
 * stored copies.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.security.crypto.EncryptedSharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import converter.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.mitanix.base.device.extension.toHours

/**
 * Keeps one entity as JSON in encrypted preferences under storageKey and mirrors it in
 * liveEntity.
 */
abstract class BaseFetchPersistentRepository<ENTITY, JSON>(
    private val mapper: Converter<ENTITY, JSON>,
    classType: Class<ENTITY>
) : PersistentRepository<ENTITY, JSON>, KoinComponent {

    /**
     * One Moshi adapter reads and writes the stored JSON, so the stored format follows the entity
     * class.
     */
    private val adapter: JsonAdapter<ENTITY> = Moshi.Builder().build().adapter(classType)
    private val cacheTimeout = 60.toHours()
    protected val preferences: EncryptedSharedPreferences by inject()

    abstract val storageKey: String
    open val defaultEntity: ENTITY? = null

    override val fetching = MutableLiveData(false)
    /**
     * Lazy so that storageKey and defaultEntity, which subclasses supply, are set before
     * preferences are first read.
     */
    open val liveEntity : MutableLiveData<ENTITY> by lazy { createLiveEntity() }
    val lastFetchTime = MutableLiveData<Long>()

    /** The stored entity, as screens observe it. */
    val entity: MutableLiveData<ENTITY>
        get() = liveEntity
    private val needsFetchLive =
        fetching.map { isLoading ->
            when (isLoading) {
                true -> liveEntity.value == null
                false -> false
            }
        }
    private val loadingWithoutDataLive =
        fetching.map { isLoading ->
            when (isLoading) {
                true -> false
                false -> liveEntity.value == null
            }
        }

    override fun autoFetch() {
        // A fetch starts only when fetching is false; while one runs the call does nothing. The
        // flag is set on Main.immediate before the IO work, so a second call on the main thread
        // already sees true.
        when (fetching.value) {
            false -> GlobalScope.launch(Dispatchers.Main.immediate) {
                fetching.value = true
                launch(Dispatchers.IO) {
                    val entity = fetchEntity()
                    // A null result keeps the current entity and leaves lastFetchTime unchanged.
                    saveEntity(entity)
                    if (entity != null) {
                        lastFetchTime.postValue(System.currentTimeMillis())
                    }
                    fetching.postValue(false)
                }
            }
            else -> Unit
        }
    }

    fun clear() {
        liveEntity.postValue(null)
        lastFetchTime.postValue(null)
        with(preferences.edit()) {
            putString(storageKey, null)
            apply()
        }
    }

    fun loadEntity(): ENTITY? {
        return preferences.getString(storageKey, null)?.let {
            try {
                adapter.fromJson(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun saveEntity(entity: ENTITY?) {
        if (entity != null) {
            liveEntity.postValue(entity)
            with(preferences.edit()) {
                putString(storageKey, adapter.toJson(entity))
                apply()
            }
        } else {
            // Posts the current value again, so observers still get an emission after a fetch that
            // returned nothing.
            liveEntity.postValue(liveEntity.value)
        }
    }

    fun toEntity(json: JSON): ENTITY? = mapper.convert(json)

    fun createLiveEntity(): MutableLiveData<ENTITY> = loadEntity()
        ?.let { data -> MutableLiveData(data) } ?: MutableLiveData(defaultEntity)//load last save data
}
