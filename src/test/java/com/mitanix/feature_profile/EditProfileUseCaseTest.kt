package com.mitanix.feature_profile

import android.app.Application
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.domain.EditProfileUseCase
import com.mitanix.feature_profile.domain.EditProfileUseCase.EditProfileResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Editing my profile (job 15): a full name is saved and users/me returns it; one word is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileUseCaseTest {
    private val backend = BackendStandIn().start().also { AreaKoin.start(it) }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun fullNameIsSavedAndOneWordIsRefused() {
        val results = mutableListOf<EditProfileResult>()
        EditProfileUseCase().resultHandler(EditProfileUseCase.Input(1L, "Ann", null, null, null)) { results += it }
        EditProfileUseCase().resultHandler(EditProfileUseCase.Input(1L, "Ann Lee", null, 1001L, null)) { results += it }

        assertEquals(listOf(EditProfileResult.InvalidName(), EditProfileResult.Success()), results)
        val me = GlobalContext.get().get<SignedInUserRepository>().fetchEntity()!!
        assertEquals("Ann" to "Lee", me.name to me.surname)
    }
}
