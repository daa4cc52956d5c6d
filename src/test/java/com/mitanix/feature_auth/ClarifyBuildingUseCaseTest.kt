/*
 * Runs ClarifyBuildingUseCase on a company, building and floor, leaving out one at a time, and
 * checks the result. Each missing choice gives its own Invalid result, and a full set gives
 * Success with the company id and the floor id.
 */
package com.mitanix.feature_auth

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Company, building and floor picked before the privacy step: each one missing is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClarifyBuildingUseCaseTest {

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // FirebaseAnalytics is the only dependency registered in Koin for the use case.
        startKoin { modules(module { single { FirebaseAnalytics.getInstance(context) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun clarify(company: CompanyDetail?, building: Location?, floor: Location?): ClarifyBuildingResult {
        var result: ClarifyBuildingResult? = null
        // result is set only if resultHandler calls back before returning; otherwise result!!
        // throws a NullPointerException and the test fails.
        ClarifyBuildingUseCase().resultHandler(ClarifyBuildingUseCase.Input(company, building, floor)) { result = it }
        return result!!
    }

    @Test
    fun refusesMissingChoicesAndGivesCompanyAndFloor() {
        val floor = Location(id = 31, name = "3rd floor")
        val building = Location(id = 3, name = "Tower", subLocations = listOf(floor))
        val company = CompanyDetail(id = 7, name = "Acme", locations = listOf(building))

        // The Invalid results are compared with equals, so freshly built instances match.
        assertEquals(ClarifyBuildingResult.InvalidCompany(), clarify(null, building, floor))
        assertEquals(ClarifyBuildingResult.InvalidBuilding(), clarify(company, null, floor))
        assertEquals(ClarifyBuildingResult.InvalidFloor(), clarify(company, building, null))
        // Success(7, 31) holds the company id 7 and the floor id 31; the building's id 3 does not
        // appear in it.
        assertEquals(ClarifyBuildingResult.Success(7, 31), clarify(company, building, floor))
    }
}
