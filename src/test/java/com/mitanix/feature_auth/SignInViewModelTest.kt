package com.mitanix.feature_auth

import android.app.Application
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.feature_auth.domain.usecase.SignInUseCase
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import com.mitanix.feature_profile.AreaKoin
import eu.dralania.swp.park125.R
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import privacy.PrivacyPolicyNavigator
import standin.backend.AuthEndpoints
import standin.backend.BackendStandIn

/** Sign in with e-mail (job 1): a malformed address is refused inline; a new one is offered its companies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInViewModelTest {
    private val calls = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PrivacyPolicyNavigator::class.java)) { _, m, args ->
        if (m.declaringClass == Any::class.java) m.invoke(this, *(args ?: arrayOf())) else { calls += "${m.name}${args?.toList()}"; null }
    } as PrivacyPolicyNavigator
    private val backend = BackendStandIn().also { AuthEndpoints.install(it) }.start().also {
        AreaKoin.start(it, module { single { navigator }; single { SignInUseCase() }; single { CompanyDetailStore() } })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun malformedEmailIsRefusedAndANewOneGetsCompanies() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val viewModel = SignInViewModel()
        viewModel.email.value = "ann@"
        viewModel.onClickSignIn()
        AreaKoin.await { viewModel.messageResId.value != null }
        assertEquals(R.string.invalidEmail, viewModel.messageResId.value)

        viewModel.email.value = "ann@acme.example"
        viewModel.onClickSignIn()
        AreaKoin.await { calls.isNotEmpty() }
        assertEquals(listOf("openCompanies[ann@acme.example]"), calls)
    }
}
