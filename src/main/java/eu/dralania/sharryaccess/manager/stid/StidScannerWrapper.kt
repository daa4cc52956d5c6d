/*
 * Exposes the STID scanner steps the access manager calls: initialization, endpoint setup and
 * scanning.
 */
package eu.dralania.sharryaccess.manager.stid

object StidScannerWrapper {
    // The callback is accepted but not invoked.
    fun initialize(applicationStartedCallback: () -> Unit) {
    }

    fun setupEndpoint(
        serverEndpoint: String? = null,
        endpointSetupCallback: () -> Unit
    ) {
        // Runs synchronously before setupEndpoint returns.
        endpointSetupCallback()
    }

    fun startScanning() {
    }

    fun stopScanning() {
    }
}
