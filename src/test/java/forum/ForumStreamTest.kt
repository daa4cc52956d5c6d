package forum

import android.app.Application
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import com.mitanix.feature_forum.domain.usecase.CreateForumCommentUseCase
import com.mitanix.feature_forum.domain.usecase.CreateForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.RedeemSpecialOfferUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Forum (jobs 22-25): tabs' lists, a new post listed first, its comment under it, an offer redeemed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumStreamTest {
    private val backend = BackendStandIn().start().also {
        startStandInKoin(it, module {
            ForumListType.values().forEach { type -> single(named(type.name)) { ForumListRepository(type) } }
        })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    private fun <R> run(command: (((R) -> Unit)?) -> Unit): R { var r: R? = null; command { r = it }; return r!! }

    @Test
    fun postIsListedFirstWithItsComment() {
        assertEquals(4, ForumListRepository(ForumListType.FORUM_ALL).fetchEntities()!!.size)
        assertEquals(ForumItemType.MARKET, ForumListRepository(ForumListType.MARKET).fetchEntities()!!.single().itemType)

        val create = CreateForumItemUseCase()
        assertEquals(CreateForumItemUseCase.Result.EmptyTitle(),
            run { create.resultHandler(CreateForumItemUseCase.Input(ForumItemType.POST, " ", "text", null), it) })
        val created = run<CreateForumItemUseCase.Result> {
            create.resultHandler(CreateForumItemUseCase.Input(ForumItemType.POST, "Bike found", "Blue, by the door", null), it)
        } as CreateForumItemUseCase.Result.Success
        val first = ForumListRepository(ForumListType.FORUM_ALL).fetchEntities()!!.first()
        assertEquals("Bike found", first.forumItem?.title)

        run<Any> { CreateForumCommentUseCase().resultHandler(
            CreateForumCommentUseCase.CreateForumCommentInput(ForumItemType.POST, created.forumItemId, "Mine!"), it) }
        val comments = ForumCommentRepository(created.forumItemId, ForumItemType.POST).getItems()
        awaitMain { comments.value != null }
        assertEquals("Mine!", comments.value!!.single().content)
        assertEquals(5, ForumListRepository(ForumListType.DASHBOARD).fetchEntities()!!.size)

        assertEquals(RedeemSpecialOfferUseCase.Result.Success(),
            run { RedeemSpecialOfferUseCase().resultHandler(RedeemSpecialOfferUseCase.Input(2L), it) })
    }
}
