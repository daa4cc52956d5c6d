package com.mitanix.feature_tutorial

import android.app.Application
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_profile.AreaKoin
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import service.FeatureService
import standin.backend.BackendStandIn

/** The onboarding tutorial (job 11): skip and finish leave it; finishing stores the state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialViewModelTest {
    private val calls = mutableListOf<String>()
    private val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FeatureService::class.java)) { _, m, args ->
        if (m.declaringClass == Any::class.java) m.invoke(this, *(args ?: arrayOf())) else { calls += m.name; null }
    } as FeatureService
    private val backend = BackendStandIn().start().also { backend ->
        AreaKoin.start(backend, module {
            single { service }; single { FinishTutorialUseCase() }; single { TutorialConfigRepository() }
            single { SettingsRepository() }; single { Retrofit.Builder().baseUrl(backend.url + "/").build().create(SettingsApi::class.java) }
        })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun skipAndFinishLeaveTheTutorial() {
        val viewModel = TutorialViewModel()
        viewModel.onSkipTutorial()
        viewModel.onClickFinishTutorial()
        AreaKoin.await { calls.size == 2 }

        assertEquals(listOf("onTutorialSkipped", "onTutorialFinished"), calls)
        assertEquals(TutorialState.FINISHED, TutorialConfigRepository().tutorialState)
    }
}
