package logging

import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * Receives the access SDK's log messages: level, message type, what triggered it (if known) and
 * extra key/value details.
 */
interface KibanaLogCallback {
    fun log(level: LogLevel, kibanaMessage: KibanaMessageType, triggeredBy: String?, extras: Map<String, String>)
}
