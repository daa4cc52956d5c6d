package eu.dralania.sharrylogger.entity

/**
 * Severity of a log entry; stored and sent by name. ERROR and CRITICAL also trigger an upload.
 */
enum class LogLevel {
    INFO,
    WARNING,
    ERROR,
    CRITICAL
}
