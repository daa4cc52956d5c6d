/*
 * One log entry with component, level, message, timestamp, version and package; id defaults to a
 * fresh random UUID string.
 */
package app.log.model

import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import java.util.UUID

data class LogItem constructor(
    val id: String = UUID.randomUUID().toString(),

    val userId: String,

    val subComponent: LogComponent,

    val timestamp: Long,

    val level: LogLevel,

    val message: String,

    val version: String,

    val packageName: String
)
