/*
 * Discards every message; its NONE level also blocks all calls.
 */
package logger

import org.koin.core.logger.Level

/**
 * Empty / None logger
 */
class NoLogger : AbstractLogger(Level.NONE) {

    override fun log(level: Level, msg: String) {}

}
