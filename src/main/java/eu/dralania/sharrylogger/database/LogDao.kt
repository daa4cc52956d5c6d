package eu.dralania.sharrylogger.database

import app.log.model.LogExtraItem
import app.log.model.LogItem
import app.log.model.LogPayload

/**
 * The stored log entries (table log_items) and their key/value extras (table log_extra_items).
 */
interface LogDao {
    fun insert(logItem: LogItem)

    fun insertExtras(extras: List<LogExtraItem>)

    /** Every entry with its extras, oldest first. */
    val allLogs: List<LogPayload>

    /** Deletes the given entries and their extras. */
    fun deleteLogs(logs: List<LogItem>)
}
