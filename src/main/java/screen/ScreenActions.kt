package screen

/**
 * Callbacks a screen handles for close, back, retry and refresh.
 */
interface ScreenActions {

    fun onClose()

    fun onBack()

    fun onRetry()

    fun onRefresh()

    fun openVerification()

    fun closeReportSuccess()
}
