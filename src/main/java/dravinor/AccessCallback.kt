package dravinor

import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.entity.ParkingReservation

import eu.dralania.sharryaccess.domain.entity.CardProvider

/**
 * Callbacks for card provider toggles, parking reservations, added license plates, dismissal and
 * refresh.
 */
interface AccessCallback {

    fun onCardProviderUpdated(cardProvider: CardProvider, enabled: Boolean)

    fun onParkingReservation(parkingReservation: ParkingReservation?)

    fun onDismiss()

    fun onRefresh()

    fun onLicensePlateAdded(licensePlate: LicensePlate)
}
