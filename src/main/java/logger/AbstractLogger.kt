/*
 * Gates messages by severity before passing them to the subclass's log: debug, info and error are
 * forwarded only when the configured level is at or below theirs.
 */
package logger

import org.koin.core.logger.Level

abstract class AbstractLogger(level: Level) {
    var level: Level = level
        private set

    private fun logIfEnabled(level: Level, msg: String) {
        if (isEnabled(level)) log(level, msg)
    }

    private fun isEnabled(level: Level): Boolean {
        // Compares by Level enum order, so a DEBUG threshold passes everything.
        return (this.level <= level)
    }

    abstract fun log(level: Level, msg: String)

    fun debug(msg: String) {
        logIfEnabled(Level.DEBUG, msg)
    }

    fun error(msg: String) {
        logIfEnabled(Level.ERROR, msg)
    }

    fun info(msg: String) {
        logIfEnabled(Level.INFO, msg)
    }

    fun isAtLeast(lvl: Level): Boolean {
        return (level <= lvl)
    }
}
