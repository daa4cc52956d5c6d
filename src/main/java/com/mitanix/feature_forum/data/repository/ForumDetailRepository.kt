package com.mitanix.feature_forum.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.mapper.ForumItemMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.Executors

/**
 * One forum item of any kind, read from its own endpoint (forum_markets/{id}, forum_posts/{id},
 * news/{id}, offers/{id}) and held in memory for the detail and edit screens.
 */
class ForumDetailRepository(private val type: ForumItemType, private val id: Long) : KoinComponent {
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val newsApi: NewsApi by inject()
    private val specialOfferApi: SpecialOfferApi by inject()

    val itemData = MutableLiveData<ForumItem?>()
    private val loading = MutableLiveData(false)
    private val updating = MutableLiveData(false)
    private var lastFetchTime = 0L

    fun getItem(): MutableLiveData<ForumItem?> = itemData.also { if (it.value == null && loading.value != true) refreshEntity() }

    fun getLoading(): MutableLiveData<Boolean> = loading

    fun getUpdating(): MutableLiveData<Boolean> = updating

    fun postItem(item: ForumItem) = itemData.postValue(item)

    /** Fetches the item again in the background; the first load shows as loading, later ones as updating. */
    fun refreshEntity() {
        val first = itemData.value == null
        (if (first) loading else updating).postValue(true)
        executor.execute {
            fetchEntity()
            (if (first) loading else updating).postValue(false)
        }
    }

    /** Blocking fetch; posts the mapped item and returns it (null when the request failed). */
    fun fetchEntity(): ForumItem? {
        var item: ForumItem? = null
        val call = when (type) {
            ForumItemType.MARKET -> marketApi.getEntity(id)
            ForumItemType.POST -> postApi.getEntity(id)
            ForumItemType.NEWS -> newsApi.getEntity(id)
            ForumItemType.SPECIAL_OFFER -> specialOfferApi.getEntity(id)
        }
        call.executeForBody { response ->
            item = ForumItemMapper.convert(response)
        }
        item?.let {
            lastFetchTime = System.currentTimeMillis()
            itemData.postValue(it)
        }
        return item
    }

    fun refreshIfExpired() {
        if (System.currentTimeMillis() - lastFetchTime > CACHE_DURATION) refreshEntity()
    }

    private companion object {
        const val CACHE_DURATION = 60_000L
        val executor = Executors.newSingleThreadExecutor()
    }
}
