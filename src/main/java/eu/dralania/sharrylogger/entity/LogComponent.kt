package eu.dralania.sharrylogger.entity

/**
 * Part of the app a log entry comes from; stored and sent by name.
 */
enum class LogComponent {
    ACCESS,
    CORE,
    NETWORKING,
    NOTIFICATIONS
}
