package app.listener

import navigation.AccessCardDetails

interface ResultCallback {
    /**
     * Implementers receive all five values together in a single call.
     */
    fun onResult(
        v1: Long,
        v2: Long,
        description: String,
        code: Int,
        extras: AccessCardDetails.ListExtras
    )
}
