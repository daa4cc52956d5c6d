package com.mitanix.feature_profile

import android.app.Application
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import java.lang.reflect.Proxy
import navigation.InvitationNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.backend.ProfileEndpoints

/** Special-offer permission (job 10): turning it on enables the offers mail, then the app goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpecialOfferPermissionTest {
    private val calls = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InvitationNavigator::class.java)) { _, m, args ->
        if (m.declaringClass == Any::class.java) m.invoke(this, *(args ?: arrayOf())) else { calls += m.name; null }
    } as InvitationNavigator
    private val backend = BackendStandIn().start().also {
        AreaKoin.start(it, module {
            single { navigator }; single { NotificationConfigRepository() }; single { ChangeNotificationStatusUseCase() }
        })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun enablingSendsTheChoiceAndGoesOn() {
        val users = GlobalContext.get().get<SignedInUserRepository>()
        val user = users.fetchEntity()!!
        users.liveEntity.value = user
        val permissions = GlobalContext.get().get<NotificationConfigRepository>()
        permissions.listData.value = permissions.fetchEntities()

        val viewModel = SpecialOfferPermissionViewModel()
        viewModel.setEnableSpecialOffers(true)
        AreaKoin.await { viewModel.enableSpecialOffers.value == true }
        viewModel.updatePermission()
        AreaKoin.await { calls.isNotEmpty() }

        assertEquals(listOf("navigateNext"), calls)
        assertEquals(true, ProfileEndpoints.notifications.getValue(user.uuid!!).getValue("special-offers").second)
    }
}
