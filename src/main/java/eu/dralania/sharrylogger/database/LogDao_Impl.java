/*
 * Stores log entries and their key/value extras in two SQLite tables through Room's RoomDatabase,
 * and reads and deletes them. Each public method runs in its own transaction and commits only when
 * every statement succeeds. An exception thrown partway therefore leaves neither table half
 * changed. LogEnumConverter turns the entry's enums into text on the way in and back on the way
 * out. A read builds one LogPayload per entry by running a second query for that entry's extras.
 */
package eu.dralania.sharrylogger.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.log.model.LogExtraItem;
import app.log.model.LogItem;
import app.log.model.LogPayload;
import logstore.LogEnumConverter;

/**
 * LogDao over the two logger tables; enums are stored by name (LogEnumConverter). Written by hand
 * in the shape Room's compiler generates.
 */
public final class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;
  private final LogEnumConverter __logEnumConverter = new LogEnumConverter();

  public LogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void insert(final LogItem logItem) {
    // Room throws here if the calling thread is inside a suspending transaction, where blocking
    // calls are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE means a second insert with the same id overwrites the stored row and
      // does not fail.
      final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT OR REPLACE INTO `log_items` (`id`,`userId`,`subComponent`,`timestamp`,`level`,`message`,`version`,`packageName`) VALUES (?,?,?,?,?,?,?,?)");
      try {
      // bindString rejects null, so every getter bound here must return a non-null value or the
      // insert throws and the transaction rolls back.
      _stmt.bindString(1, logItem.getId());
      _stmt.bindString(2, logItem.getUserId());
      _stmt.bindString(3, __logEnumConverter.fromLogComponent(logItem.getSubComponent()));
      _stmt.bindLong(4, logItem.getTimestamp());
      _stmt.bindString(5, __logEnumConverter.fromLogLevel(logItem.getLevel()));
      _stmt.bindString(6, logItem.getMessage());
      _stmt.bindString(7, logItem.getVersion());
      _stmt.bindString(8, logItem.getPackageName());
      _stmt.executeInsert();
      } finally {
        // The statement is closed before the commit whether the insert succeeded or threw.
        closeQuietly(_stmt);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExtras(final List<LogExtraItem> extras) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT OR REPLACE INTO `log_extra_items` (`id`,`logItemId`,`param`,`data`) VALUES (?,?,?,?)");
      try {
      for (LogExtraItem extra : extras) {
        // The compiled statement is reused for every extra, and each row rebinds all four values.
        // An empty list commits a transaction that writes nothing.
        _stmt.clearBindings();
        _stmt.bindString(1, extra.getId());
        _stmt.bindString(2, extra.getLogItemId());
        _stmt.bindString(3, extra.getParam());
        _stmt.bindString(4, extra.getData());
        _stmt.executeInsert();
      }
      } finally {
        closeQuietly(_stmt);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogPayload> getAllLogs() {
    __db.assertNotSuspendingTransaction();
    final List<LogPayload> _result = new ArrayList<>();
    __db.beginTransaction();
    try {
      // Entries come back in ascending timestamp order. The order among entries with equal
      // timestamps is not set by the query.
      final Cursor _cursor = __db.query(new SimpleSQLiteQuery("SELECT `id`,`userId`,`subComponent`,`timestamp`,`level`,`message`,`version`,`packageName` FROM `log_items` ORDER BY `timestamp`"));
      try {
        while (_cursor.moveToNext()) {
          // The column indexes follow the order of the SELECT list above, so the two must change
          // together.
          final LogItem _item = new LogItem(_cursor.getString(0), _cursor.getString(1),
              __logEnumConverter.toLogComponent(_cursor.getString(2)), _cursor.getLong(3),
              __logEnumConverter.toLogLevel(_cursor.getString(4)), _cursor.getString(5), _cursor.getString(6),
              _cursor.getString(7));
          // Each entry runs one extras query inside the same transaction, so entries and extras
          // are read as one consistent view. An entry with no extras gets an empty list.
          _result.add(new LogPayload(_item, extrasOf(_item.getId())));
        }
      } finally {
        _cursor.close();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  private List<LogExtraItem> extrasOf(final String logItemId) {
    final List<LogExtraItem> _extras = new ArrayList<>();
    final Cursor _cursor = __db.query(new SimpleSQLiteQuery("SELECT `id`,`logItemId`,`param`,`data` FROM `log_extra_items` WHERE `logItemId` = ?", new Object[] {logItemId}));
    try {
      while (_cursor.moveToNext()) {
        _extras.add(new LogExtraItem(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3)));
      }
    } finally {
      _cursor.close();
    }
    return _extras;
  }

  /**
   * Only IOException from close is ignored; any other exception still propagates.
   */
  private static void closeQuietly(final Closeable _closeable) {
    try {
      _closeable.close();
    } catch (IOException ignored) {
    }
  }

  @Override
  public void deleteLogs(final List<LogItem> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both statements are compiled once and rebound for each log. Deleting by the id of a log
      // that is not stored removes nothing and does not fail.
      final SupportSQLiteStatement _deleteItem = __db.compileStatement("DELETE FROM `log_items` WHERE `id` = ?");
      final SupportSQLiteStatement _deleteExtras = __db.compileStatement("DELETE FROM `log_extra_items` WHERE `logItemId` = ?");
      try {
      for (LogItem log : logs) {
        _deleteItem.bindString(1, log.getId());
        _deleteItem.executeUpdateDelete();
        // The extras are removed by the same id in the same transaction, so no extras are left
        // behind without their entry.
        _deleteExtras.bindString(1, log.getId());
        _deleteExtras.executeUpdateDelete();
      }
      } finally {
        closeQuietly(_deleteItem);
        closeQuietly(_deleteExtras);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
