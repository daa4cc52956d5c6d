package eu.dralania.sharryaccess.manager.hid

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent


import com.mitanix.base.domain.AppContextHolder

import com.hid.origo.api.OrigoMobileKey
import com.hid.origo.api.OrigoLorvoTorException
import com.hid.origo.api.b_2
import com.hid.origo.api.e_2
import com.hid.origo.api.f_2
import com.hid.origo.api.ble.OrigoOpeningType
import com.hid.origo.api.ble.OrigoScanMode
import com.hid.origo.api.ble.c_2
import com.hid.origo.api.ble.h_2
import com.hid.origo.api.ble.i_2
import com.hid.origo.api.ble.j_2
import com.mitanix.base.device.extension.uiWork

import eu.dralania.sharryaccess.R
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.manager.HidAccessActionService
import eu.dralania.sharryaccess.manager.LorvoTorCallbackAdapter
import eu.dralania.sharryaccess.manager.LorvoTorProgressCallbackAdapter
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

import app.nfc.NfcParametersWrapper
import ui.extensions.pendingIntentFlags

object HidSdkManager {
    val instance get() = this

    /**
     * Both strings are built once, when the object is first touched, so accessConfig must already
     * be set up by then; later changes to tenant, version or environment are not picked up.
     */
    private val APPLICATION_ID = "HID-MitaNix-${DralaniaAccess.accessConfig.tenantId()}"
    private val displayName = "HID-MitaNix-${DralaniaAccess.accessConfig.tenantId()}-${DralaniaAccess.accessConfig.version()} (${DralaniaAccess.accessConfig.environmentName()})"

    /**
     * Read once on first use. With BLE disabled the scan configuration gets an empty trigger
     * array, while the scan codes are still passed.
     */
    private val openingTriggers: Array<c_2> by lazy {
        if (DralaniaAccess.accessConfig.bleEnabled()) {
            arrayOf<c_2>(
                i_2(AppContextHolder.getContext(),).apply {
                    k(true)
                },
                j_2(AppContextHolder.getContext()).apply {
                    k(true)
                },
            )
        } else {
            emptyArray<c_2>()
        }
    }
    private val scanConfiguration: h_2 by lazy {
        h_2.a_2(
            this.openingTriggers,
            *DralaniaAccess.accessConfig.scanCodes().toTypedArray(),
        )
            .b(true)
            .c(OrigoScanMode.OPTIMIZE_PERFORMANCE)
            .a()
    }
    private val apiConfiguration: b_2 by lazy {
        b_2.a_2()
            .c(HidSdkManager.APPLICATION_ID)
            .b(HidSdkManager.displayName)
            .d(NfcParametersWrapper.NfcConfigBuilder().build())
            .a()
    }

    /**
     * Null covers three cases: no API, an empty key list, or any exception while listing.
     */
    fun getFirstMobileKey(): OrigoMobileKey? {
        try {
            return getLorvoTorApi()?.listLorvoTor()?.firstOrNull()
        } catch (ex: OrigoLorvoTorException) {
            ex.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Does nothing unless isScanningSupported() is true. Only the first element of c() is used,
     * and nothing happens when it is empty. Exceptions from the open call are printed, not
     * rethrown.
     */
    fun openDoor() {
        if (isScanningSupported()) {
            getLorvoTorFactory().k().c()
                .firstOrNull()
                ?.let {
                    try {
                        getLorvoTorFactory().k()
                            .d(it, OrigoOpeningType.APPLICATION_SPECIFIC)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
        }
    }

    fun startHardwareScanning() {
        try {
            val origoHardwareScannerController = getLorvoTorFactory().k()
            origoHardwareScannerController.a()
            // If the foreground service may not be started, f() is used instead, so scanning still
            // begins.
            uiWork {
                try {
                    // Start foreground service with intent and notification.
                    origoHardwareScannerController.e(buildNotification())
                } catch (fgre: ForegroundServiceStartNotAllowedException) {
                    // Start scanning without foreground service.
                    origoHardwareScannerController.f()
                }
            }
            DralaniaAccess.logAction(
                cardProvider = HidAccessManager.cardProvider,
                logLevel = LogLevel.INFO,
                kibanaMessageType = KibanaMessageType.AccessScanning,
                logMessage = "Start hardware scanning | Hardware scanning started",
            )
        } catch (ex: IllegalStateException) {
            DralaniaAccess.logAction(
                cardProvider = HidAccessManager.cardProvider,
                logLevel = LogLevel.INFO,
                kibanaMessageType = KibanaMessageType("Access scanning failed"),
                logMessage = "Start hardware scanning | Hardware scanning failed | ${ex.message}",
            )
        }
    }

    fun stopHardwareScanning() {
        val origoHardwareScannerController = getLorvoTorFactory().k()
        uiWork {
            // This is the same b() check that isScanningSupported() uses; when it is false nothing
            // is stopped or logged.
            if (origoHardwareScannerController.b()) {
                origoHardwareScannerController.g()
                DralaniaAccess.logAction(
                    cardProvider = HidAccessManager.cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType.AccessStoppedScanning,
                    logMessage = "Stop hardware scanning | Hardware scanning stopped"
                )
            }
        }
    }

    fun applicationStartup(applicationStartedCallback: () -> Unit) {
        getLorvoTorApi()?.applicationStartup(
            LorvoTorCallbackAdapter(
                completedCallback = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.INFO,
                        kibanaMessageType = KibanaMessageType("Access Startup SDK"),
                        logMessage = "Application startup SDK | Success"
                    )
                    HidConnectionManager.instance.registerCallbacks()
                    applicationStartedCallback.invoke()
                },
                failed = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.ERROR,
                        kibanaMessageType = KibanaMessageType.AccessErrorSeosSDK,
                        logMessage = "Application startup SDK | ${it?.errorCode?.name} | ${it?.causeMessage}"
                    )
                }
            )
        )
    }

    fun endpointSetup(
        invitationCode: String,
        endpointSetupCallback: () -> Unit
    ) {
        getLorvoTorApi()?.endpointSetup(
            LorvoTorCallbackAdapter(
                completedCallback = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.INFO,
                        kibanaMessageType = KibanaMessageType("Access SEOS setup"),
                        logMessage = "Endpoint setup SDK | Success"
                    )
                    endpointSetupCallback.invoke()
                },
                failed = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.ERROR,
                        kibanaMessageType = KibanaMessageType.AccessErrorSeosSDK,
                        logMessage = "Endpoint setup SDK | ${it?.errorCode?.name} | ${it?.causeMessage}"
                    )
                }
            ), invitationCode
        )
    }

    /**
     * endpointUpdatedFailed is optional; when it is null, a failure is only logged.
     */
    fun endpointUpdate(endpointUpdatedSuccess: () -> Unit, endpointUpdatedFailed: (() -> Unit)? = null) {
        getLorvoTorApi()?.endpointUpdate(
            LorvoTorProgressCallbackAdapter(
                completedCallback = {
                    val kibanaMessageType = try {
                        if (getLorvoTorApi()?.listLorvoTor()?.isNotEmpty() == true)
                            KibanaMessageType.AccessSeosUpdated
                        else
                            KibanaMessageType.AccessSeosUpdatedNoCard
                    } catch (e: OrigoLorvoTorException) {
                        KibanaMessageType.AccessSeosUpdatedNoCard
                    }
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.INFO,
                        kibanaMessageType = kibanaMessageType,
                        logMessage = "Endpoint update SDK | Success"
                    )
                    if (HidSdkManager.isEndpointSetupComplete()) {
                        endpointUpdatedSuccess.invoke()
                    } else {
                        endpointUpdatedFailed?.invoke()
                    }
                },
                failed = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.ERROR,
                        kibanaMessageType = KibanaMessageType.AccessErrorSeosSDK,
                        logMessage = "Endpoint update SDK | ${it?.errorCode?.name} | ${it?.causeMessage}"
                    )
                    endpointUpdatedFailed?.invoke()
                }
            ),
        )
    }

    /**
     * False both when setup is incomplete and when the API could not be obtained.
     */
    fun isEndpointSetupComplete() = getLorvoTorApi()?.isEndpointSetupComplete() ?: false

    /**
     * Calling this also runs the factory initialization check in getLorvoTorFactory().
     */
    fun isScanningSupported(): Boolean = getLorvoTorFactory().k().b()

    fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {
        getLorvoTorApi()?.unregisterEndpoint(
            LorvoTorProgressCallbackAdapter(
                completedCallback = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.INFO,
                        kibanaMessageType = KibanaMessageType("Unregister endpoint"),
                        logMessage = "Unregister endpoint | Success"
                    )
                    unregisterEndpointCallback.invoke()
                },
                failed = {
                    DralaniaAccess.logAction(
                        cardProvider = HidAccessManager.cardProvider,
                        logLevel = LogLevel.ERROR,
                        kibanaMessageType = KibanaMessageType("Unregister endpoint"),
                        logMessage = "Unregister endpoint | ${it?.errorCode?.name} | ${it?.causeMessage}"
                    )
                }
            )
        )
    }

    /**
     * The request code is the current time truncated to its low 32 bits, so it can be negative.
     * Each build gets a different code, so each PendingIntent is distinct instead of matching one
     * created earlier. The intent carries the OPEN_DOOR extra to HidAccessActionService. When
     * openDoorStringRes is null the action title is null.
     */
    private fun buildNotification(): Notification {
        return Notification.Builder(
            AppContextHolder.getContext(),
            DralaniaAccess.channelId
        )
            .setSmallIcon(DralaniaAccess.notificationIconDrawableRes)
            .setContentTitle(DralaniaAccess.appName)
            .setContentText("${AppContextHolder.getContext().getString(DralaniaAccess.notificationMessageRes)}")
            .setOngoing(true)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .addAction(
                Notification.Action(
                    R.drawable.ic_open_door,
                    DralaniaAccess.openDoorStringRes?.let { AppContextHolder.getContext().getString(it) },
                    PendingIntent.getService(
                        /* context = */ AppContextHolder.getContext(),
                        /* requestCode = */ System.currentTimeMillis().toInt(),
                        /* intent = */ Intent(
                            AppContextHolder.getContext(),
                            HidAccessActionService::class.java
                        ).apply { putExtra(AccessActions.OPEN_DOOR.name, true) },
                        /* flags = */ pendingIntentFlags(),
                    )
                )
            )
            .build()
    }

    private fun getLorvoTorFactory(): f_2 {
        return f_2.g().also {
            // r(...) runs only while u() returns false, and it is checked on every call, so each
            // public method can be the first one to trigger it. Passing the configurations here
            // forces the lazy values, so bleEnabled() and scanCodes() are read at that moment.
            if (!it.u()) {
                it.r(
                    AppContextHolder.getContext(),
                    apiConfiguration,
                    scanConfiguration,
                    HidSdkManager.APPLICATION_ID,
                )
            }
        }
    }

    /**
     * When j() throws IllegalStateException the API is reported as null, so every caller chained
     * with ?. silently does nothing and invokes none of its callbacks.
     */
    private fun getLorvoTorApi(): e_2? = try {
        getLorvoTorFactory().j()
    } catch (ex: IllegalStateException) {
        null
    }
}
