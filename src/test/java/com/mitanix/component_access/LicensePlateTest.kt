package com.mitanix.component_access

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment
import eu.dralania.swp.park125.R
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.backend.AccessEndpoints
import com.mitanix.component_access.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.DeleteLicensePlateUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** License plates (jobs 13, 14): add, a duplicate is refused with 90010, the list shows the default, delete removes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicensePlateTest {
    private val backend = AccessStandInKoin.start(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun plateIsAddedListedAndDeleted() {
        val results = mutableListOf<AddLicensePlateUseCase.Result>()
        AddLicensePlateUseCase().resultHandler(AddLicensePlateUseCase.Input("AB-123", false)) { results += it }
        AddLicensePlateUseCase().resultHandler(AddLicensePlateUseCase.Input("AB-123", true)) { results += it }
        val added = (results[0] as AddLicensePlateUseCase.Result.Success).inviteRequest!!
        assertEquals(90010, (results[1] as AddLicensePlateUseCase.Result.Error).apiError.code)

        val plates = GlobalContext.get().get<ParkingRepository>()
        val listed = plates.fetchEntities()!!.single()
        assertEquals("AB-123", listed.licensePlate)
        assertEquals(true, listed.default)

        var deleted: DeleteLicensePlateUseCase.DeleteLicensePlateResult? = null
        DeleteLicensePlateUseCase().resultHandler(DeleteLicensePlateUseCase.Input(added.uuid!!)) { deleted = it }
        assertTrue(deleted is DeleteLicensePlateUseCase.DeleteLicensePlateResult.Success)
        assertTrue(plates.fetchEntities()!!.isEmpty())
    }

    @Test
    fun dialogRefusesAnInvalidPlateAndAddsAValidOne() {
        com.mitanix.base.domain.BuildingConfig.appFamily = com.mitanix.base.domain.AppFamily.SWP
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Swp)
        val dialog = AddLicensePlateDialogFragment()
        dialog.show(controller.setup().get().supportFragmentManager, null)
        ShadowLooper.idleMainLooper()

        dialog.binding.licensePlateNumber.setText("ab 12")
        dialog.binding.btnAddLicensePlate.performClick()
        assertEquals(dialog.getString(R.string.licensePlateInvalidCharacters), dialog.binding.licensePlateInputLayout.error.toString())
        dialog.binding.licensePlateNumber.setText(" CD-456")
        dialog.binding.btnAddLicensePlate.performClick()
        assertEquals(dialog.getString(R.string.licensePlateSurroundingWhitespace), dialog.binding.licensePlateInputLayout.error.toString())

        dialog.binding.licensePlateNumber.setText("CD-456")
        dialog.binding.btnAddLicensePlate.performClick()
        val plates = AccessEndpoints.of(backend).plates
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (plates.values.flatten().isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("CD-456"), plates.values.flatten().map { it.licensePlate })
    }
}
