/*
 * Lets Room store log components and levels as their enum names and read them back.
 */
package logstore

import androidx.room.TypeConverter

import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

class LogEnumConverter {

    @TypeConverter
    fun toLogComponent(value: String): LogComponent = LogComponent.valueOf(value)

    @TypeConverter
    fun fromLogComponent(state: LogComponent): String = state.toString()

    /**
     * valueOf throws IllegalArgumentException for a stored name that matches no constant.
     */
    @TypeConverter
    fun toLogLevel(level: String): LogLevel = LogLevel.valueOf(level)

    @TypeConverter
    fun fromLogLevel(level: LogLevel): String = level.toString()
}
