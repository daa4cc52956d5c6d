/*
 * Builds the logger's Room database by hand. createOpenHelper gives a RoomOpenHelper delegate to
 * the configured SQLite helper factory, and that delegate creates log_items and log_extra_items in
 * a new file. When the file opens, the delegate hands the database to Room and starts change
 * tracking on both tables. logDao lazily creates one shared LogDao_Impl, and clearAllTables
 * empties both tables together.
 */
package eu.dralania.sharrylogger.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room database of the logger (schema version 1): log_items and their log_extra_items. Written by
 * hand in the shape Room's compiler generates, as the build runs no annotation processor.
 */
public final class LogDatabase_Impl extends LogDatabase {
  private volatile LogDao _logDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1. The two equal strings are the identity hash and legacy hash that
    // RoomOpenHelper compares with the hash stored in room_master_table when it opens an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_items` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `subComponent` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `message` TEXT NOT NULL, `version` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_extra_items` (`id` TEXT NOT NULL, `logItemId` TEXT NOT NULL, `param` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores that same hash under Room's fixed row id 42, so later opens of this file find a
        // matching hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'sharrylogger-log-v1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `log_items`");
        db.execSQL("DROP TABLE IF EXISTS `log_extra_items`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Hands the opened database to Room and starts change tracking before any DAO query runs
        // on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "sharrylogger-log-v1", "sharrylogger-log-v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so only writes to these two tables notify observers.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "log_items", "log_extra_items");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction, so a failure leaves both tables as they were.
    // endTransaction in finally rolls back unless the transaction was marked successful.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log_items`");
      _db.execSQL("DELETE FROM `log_extra_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public LogDao logDao() {
    // Double-checked creation: once the field is set, the volatile read skips the lock, and the
    // check inside the lock keeps two threads from building two DAOs.
    if (_logDao != null) {
      return _logDao;
    }
    synchronized (this) {
      if (_logDao == null) {
        _logDao = new LogDao_Impl(this);
      }
      return _logDao;
    }
  }
}
