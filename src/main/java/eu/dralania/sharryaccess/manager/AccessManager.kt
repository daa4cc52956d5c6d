package eu.dralania.sharryaccess.manager

import androidx.lifecycle.MutableLiveData
import eu.dralania.sharryaccess.DralaniaAccess
import accessstate.AccessState

interface AccessManager {

    val preferenceKey: String

    val statusLiveData: MutableLiveData<AccessState>

    /** The UI's names for statusLiveData. */
    val accessState: MutableLiveData<AccessState> get() = statusLiveData
    fun getCardState(): MutableLiveData<AccessState> = statusLiveData

    // The access actions (AccessActions); a provider without a step keeps it a no-op.
    fun initAccess() {}
    fun issueCard() {}
    fun checkCard() {}
    fun revokeCard() {}
    fun cancelCard() {}
    /** OPEN_DOOR: each manager's startNfc is its "open the door now" step. */
    fun openDoorManually() = startNfc()
    fun unregisterEndpoint() {}
    /** After the server revoked or cancelled the card: forget the locally stored key. */
    fun clearAccessCard() = putStoredValue(null)

    fun startSession() {}
    fun onPause() {}
    fun onResume() {}
    fun stopScanning()
    fun closeSession() {}
    fun openDoor() {}
    fun startNfc()
    fun stopNfc() {}
    fun destroy()

    /**
     * Writing null removes the entry. apply persists it asynchronously, but reads in this process
     * already see the new value.
     */
    fun putStoredValue(value: String?) {
        DralaniaAccess.sharedPreferences.edit()
            .putString(
                preferenceKey,
                value
            )
            .apply()
    }

    fun getStoredValue(): String? = DralaniaAccess.sharedPreferences.getString(
        preferenceKey,
        null
    )
}
