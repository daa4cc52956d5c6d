package forum

import android.app.Application
import androidx.core.os.bundleOf
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.component_poll.data.repository.PollListRepository
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poll.adapter.PollListAdapter
import poll.adapter.PollListAdapter.PollAdapterItem
import standin.backend.BackendStandIn

/** Poll list ("Not voted"/"Voted" groups), detail and vote (dashboard J9, J10, J14): a vote is sent, counted, and the poll turns voted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollVoteTest {
    private val backend = BackendStandIn().start().also { startStandInKoin(it, module { factory { SendPollUseCase() } }) }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun votingShowsResultsAndListsThePollAsVoted() {
        val poll = PollListRepository().fetchEntities()!!.first()
        assertEquals(false, poll.isVoted)

        val detail = PollItemViewModel(bundleOf("pollItem" to poll))
        detail.answers.observeForever { }
        detail.toggleAnswer(11L)
        awaitMain { detail.answers.value?.single { it.id == 11L }?.isVoted == true }
        detail.sendAnswers()
        awaitMain { detail.pollItem.value?.isVoted == true }

        val yes = detail.answers.value!!.single { it.id == 11L }
        assertEquals(5, yes.totalPollsByAnswer)
        assertEquals(83, yes.answerPercentage)
        assertEquals(true, yes.showResult)
        val polls = PollListRepository().fetchEntities()!!
        assertEquals(true, polls.first { it.id == poll.id }.isVoted)

        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val list = PollListAdapter()
        @Suppress("UNCHECKED_CAST")
        list.submitList(polls as List<PollAdapterItem>)
        awaitMain { list.currentList.isNotEmpty() }
        val headers = list.currentList.filterIsInstance<PollAdapterItem.HeaderItem>().map { it.headerItem }
        assertEquals(listOf(1L to "Not voted", 1L to "Voted"), headers)
        assertEquals(poll.id, (list.currentList[3] as PollAdapterItem.PollItem).pollItem.id)
    }
}
