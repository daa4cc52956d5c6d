package eu.dralania.sharrylogger.database

import androidx.room.RoomDatabase

/**
 * The logger's database (opened by logstore.createLogDatabase); holds the LogDao tables.
 */
abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
}
