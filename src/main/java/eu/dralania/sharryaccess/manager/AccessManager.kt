package eu.dralania.sharryaccess.manager

import androidx.lifecycle.MutableLiveData
import eu.dralania.sharryaccess.DralaniaAccess
import model.AccessState

interface AccessManager {

    val preferenceKey: String

    val statusLiveData: MutableLiveData<AccessState>

    fun startSession()
    fun onPause()
    fun onResume()
    fun stopScanning()
    fun closeSession()
    fun openDoor()
    fun startNfc()
    fun stopNfc()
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
