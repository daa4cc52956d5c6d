/*
 * Groups one LogItem with its LogExtraItem entries.
 */
package app.log.model

class LogPayload constructor(
    val logItem: LogItem,
    val logExtraItems: List<LogExtraItem>
)
