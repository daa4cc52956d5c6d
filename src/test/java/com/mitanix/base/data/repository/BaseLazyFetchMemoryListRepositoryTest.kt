/*
 * Checks, under Robolectric, that the list repository fetches only once its cache has expired, and
 * that it appends a further page after the first. Repo counts how many times it fetches the first
 * page and tags each result with that count. settle pumps the main looper until both fetching
 * flags read false.
 */
package com.mitanix.base.data.repository

import android.app.Application
import android.os.Looper
import converter.Converter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseLazyFetchMemoryListRepositoryTest {

    private class Repo(override val cacheDuration: Long) :
        BaseLazyFetchMemoryListRepository<String, String>(object : Converter<String, String> {
            override fun convert(json: String) = json
        }) {
        var fetches = 0
        // Each fetch returns a different item, page1-1 and then page1-2, so a repeated fetch shows
        // in the data as well as in the count.
        override fun fetchEntities(): List<String> = listOf("page1-${++fetches}")
        override fun fetchMore() = listOf("page2")
    }

    // Runs the main looper until the background fetch has posted its results.
    private fun settle(repo: Repo) {
        // Stops quietly after 200 rounds of about 10 ms each; if a fetch never finishes, the
        // assertions that follow catch it.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (repo.fetchingData.value == false && repo.fetchingMore.value == false) return
            Thread.sleep(10)
        }
    }

    @Test
    fun fetchesOnlyWhenTheCacheHasExpired() {
        val fresh = Repo(cacheDuration = 60_000)
        fresh.refreshIfExpired()
        settle(fresh)
        fresh.refreshIfExpired()
        settle(fresh)
        assertEquals(1, fresh.fetches)
        assertEquals(listOf("page1-1"), fresh.listData.value)

        // With a negative cacheDuration, the test expects both calls to fetch.
        val expired = Repo(cacheDuration = -1)
        expired.refreshIfExpired()
        settle(expired)
        expired.refreshIfExpired()
        settle(expired)
        assertEquals(2, expired.fetches)
    }

    @Test
    fun loadsTheNextPageAfterTheFirst() {
        val repo = Repo(cacheDuration = 60_000)
        repo.autoFetch()
        settle(repo)
        repo.autoFetchMore()
        settle(repo)
        assertEquals(listOf("page1-1", "page2"), repo.listData.value)
    }
}
