/*
 * Opens a Room log database that SQLCipher encrypts, named after the app's package, and returns
 * its DAO.
 */
package logstore

import android.content.Context

import androidx.room.Room

import eu.dralania.sharrylogger.database.LogDatabase

import eu.dralania.sharrylogger.database.LogDao

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * Builds the encrypted log database and returns its DAO.
 */
fun createLogDatabase(context: Context, databaseEncryptionKey: String): LogDao {
    val dbName = context.packageName + ".logger"
    // A schema change with no migration wipes the stored logs, and the characters of the key
    // become the SQLCipher passphrase.
    val db =
        Room.databaseBuilder(context, LogDatabase::class.java, dbName).fallbackToDestructiveMigration()
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(databaseEncryptionKey.toCharArray())))
            .build() as LogDatabase
    return db.logDao()
}
