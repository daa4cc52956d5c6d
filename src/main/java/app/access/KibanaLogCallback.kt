package app.access

import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * Where the access wrapper sends its log entries (the app forwards them to DralaniaLogger and
 * analytics). triggeredBy is the wrapper's own log text; extras are extra key/value pairs.
 */
interface KibanaLogCallback {
    fun log(level: LogLevel, kibanaMessage: KibanaMessageType, triggeredBy: String?, extras: Map<String, String>)

    fun log(level: LogLevel, kibanaMessage: KibanaMessageType, triggeredBy: String?) =
        log(level, kibanaMessage, triggeredBy, emptyMap())
}
