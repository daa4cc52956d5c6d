package com.mitanix.feature_profile

import android.app.Application
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Notification settings (job 16): switching one on is kept for the signed-in user's id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    private val backend = BackendStandIn().start().also { AreaKoin.start(it) }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun switchingOnIsKept() {
        val users = GlobalContext.get().get<SignedInUserRepository>()
        users.liveEntity.value = users.fetchEntity()
        val before = NotificationConfigRepository().fetchEntities()!!
        assertEquals(listOf(true, false), before.map { it.enabled })

        var result: ChangeNotificationStatusUseCase.Result? = null
        ChangeNotificationStatusUseCase().resultHandler(
            ChangeNotificationStatusUseCase.Input(users.liveEntity.value!!.uuid!!, before[1].uuid, true)) { result = it }

        assertEquals(ChangeNotificationStatusUseCase.Result.Success(), result)
        assertEquals(listOf(true, true), NotificationConfigRepository().fetchEntities()!!.map { it.enabled })
    }
}
