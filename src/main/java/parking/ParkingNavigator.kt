package parking

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.entity.ParkingReservation

/**
 * What the feature screens ask of the navigation for the access-card, parking and licence-plate screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface ParkingNavigator {
    fun openScreen64()
    fun openScreen24(extras: FragmentNavigator.Extras?)
    fun openScreen58()
    fun openParkingReservationScreen()
    fun openLicensePlateScreen()
    fun openScreen57()
    fun openScreen1802()
    fun openScreen1201()
    fun openScreen1803()
    fun openLicensePlate(plate: LicensePlate?)
}
