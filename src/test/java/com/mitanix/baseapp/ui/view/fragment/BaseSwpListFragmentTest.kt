package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.TestBinding
import com.mitanix.baseapp.awaitMain
import com.mitanix.baseapp.host
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import converter.Converter
import main.MainViewModel
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Base job 3: skeleton, empty view, swipe to refresh, next page near the end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class BaseSwpListFragmentTest {

    class Repo : BaseLazyFetchMemoryListRepository<String, String>(object : Converter<String, String> {
        override fun convert(json: String) = json
    }) {
        private val pages = mutableListOf(emptyList(), listOf("a", "b"))
        override fun fetchEntities() = pages.removeFirstOrNull() ?: listOf("a", "b")
        override fun fetchMore() = if (getEntityCount() < 3) listOf("c") else emptyList()
    }

    class NamesViewModel : BaseSwpListFragmentViewModel<Repo>() {
        override val repository = Repo().apply { autoFetch() }
    }

    class Names : FooterAdapter<String>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {
        override fun getItemViewType(position: Int) = if (position == itemCount - 1) R.layout.loading_footer else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<String> =
            if (viewType == R.layout.loading_footer) LoadingHolder(parent.inflateView(viewType))
            else object : ItemHolder<String>(TextView(parent.context)) { override fun bind(data: String) {} }
    }

    class NamesFragment : BaseSwpListFragment<TestBinding, NamesViewModel, String>(NamesViewModel::class, 0) {
        override val screenName: String? = null
        override val adapter = Names()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_parking_reservation_list, container, false).also {
                it.findViewById<RecyclerView>(R.id.recycler_view_list).layoutManager = LinearLayoutManager(it.context)
                binding = TestBinding(it)
            }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun emptyThenSwipedToRefreshThenPaged() {
        startKoin { modules(module {
            single { MainViewModel() }
            single { FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()) }
            viewModel { NamesViewModel() }
        }) }
        val fragment = NamesFragment()
        val list = host(fragment).requireView().findViewById<RecyclerView>(R.id.recycler_view_list)
        awaitMain { list.visibility == View.GONE }

        // A swipe ends in the layout's OnRefreshListener (its animation end never comes under Robolectric).
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitMain { fragment.adapter.currentList.size == 3 }

        assertEquals(listOf("a", "b", "c"), fragment.adapter.currentList)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(fragment.adapter, list.adapter)
    }
}
