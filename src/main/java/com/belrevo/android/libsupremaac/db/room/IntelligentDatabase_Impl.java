/*
 * Defines the SQLite schema behind the abstract IntelligentDatabase and hands Room the hooks it
 * needs to create, open, validate and clear that schema. createOpenHelper wraps an anonymous
 * RoomOpenHelper.Delegate in the helper that opens the database file. Room then calls
 * createAllTables for a new file, onValidateSchema after migrations, and onOpen on every open,
 * which also turns on foreign keys and starts change tracking for the eleven tables also listed in
 * createInvalidationTracker. clearAllTables empties those tables in one transaction. The two DAO
 * getters each build one DAO per database instance on first use and cache it in a volatile field.
 */
package com.belrevo.android.libsupremaac.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.access.dao.AccessDao;
import app.access.dao.AccessDaoImpl;
import schedule.ScheduleDao;
import schedule.ScheduleDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every table name appears in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables; adding or renaming a table means updating all
 * five, or the schema check, change notifications or clearing will miss it.
 */
public final class IntelligentDatabase_Impl extends IntelligentDatabase {
  /**
   * Volatile so that a thread reading it outside the lock in getScheduleDao sees either null or a
   * fully built DAO; stays null until the first call.
   */
  public volatile ScheduleDao _scheduleDao;

  /**
   * Same cached-instance pattern as _scheduleDao, filled by getAccessDao under the database's
   * monitor.
   */
  public volatile AccessDao _accessDao;

  /**
   * Builds the open helper once per configuration: the delegate below decides what happens on
   * create, open, migrate and validate, and the configured factory opens the named database file
   * with it.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is stamped with IntelligentDatabase.VERSION, and the first hash string must
    // equal the one written into room_master_table by createAllTables; Room compares them when the
    // file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(IntelligentDatabase.VERSION) {
      // Runs only on a file with no schema yet; IF NOT EXISTS keeps a statement from failing if
      // that table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (serial, access_level_id), so the same device serial can
        // appear once for each access level, but not twice for one level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_device` (`access_level_id` TEXT NOT NULL, `serial` TEXT NOT NULL, `model` TEXT, `name` TEXT, `time_zone` TEXT, `device_id` TEXT, PRIMARY KEY(`serial`, `access_level_id`), FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // AUTOINCREMENT lets SQLite assign ids that are never reused, so an insert can leave id
        // unset and read the new row id back.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_level_id` TEXT, `day_of_week` TEXT, `limitation` INTEGER NOT NULL, FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_schedule_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_schedule_id` INTEGER NOT NULL, `st` TEXT, `et` TEXT, `limitation` INTEGER NOT NULL, FOREIGN KEY(`access_schedule_id`) REFERENCES `access_schedule`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // start_date and end_date fall back to -1 when an insert omits them; onValidateSchema
        // lists the same "-1" default, so the two places must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_level` (`id` TEXT NOT NULL, `holiday_id` TEXT, `last_modified_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `limitation` INTEGER NOT NULL, `site_id` TEXT NOT NULL, `component` TEXT, `start_date` INTEGER NOT NULL DEFAULT -1, `end_date` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`), FOREIGN KEY(`holiday_id`) REFERENCES `holiday`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` TEXT NOT NULL, `name` TEXT, `site_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dst` (`id` TEXT NOT NULL, `time_zone` TEXT, `site_id` TEXT, `dst_offset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dst_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dst_id` TEXT, `type` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `day_of_week` TEXT, `time` TEXT, FOREIGN KEY(`dst_id`) REFERENCES `dst`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_time` (`id` TEXT NOT NULL, `holiday_id` TEXT, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`holiday_id`) REFERENCES `holiday`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Keyed by site_id alone, so the table holds at most one card row per site.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`site_id` TEXT NOT NULL, `card_id` TEXT, `last_modified_at` INTEGER NOT NULL, PRIMARY KEY(`site_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_log` (`id` INTEGER NOT NULL, `log` TEXT, `added_at` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // access_level_id alone is the key, so each access level has at most one floors row,
        // whatever its device_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_floors` (`access_level_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, `floors` TEXT, PRIMARY KEY(`access_level_id`), FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Room's bookkeeping table: the row written next records the schema hash that Room checks
        // on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe83c82aac4e731c44c7a6d7a33e0d36')");
      }

      // Used when Room rebuilds the schema destructively; it removes the same eleven tables and
      // then tells each registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `access_device`");
        _db.execSQL("DROP TABLE IF EXISTS `access_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `access_schedule_time`");
        _db.execSQL("DROP TABLE IF EXISTS `access_level`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
        _db.execSQL("DROP TABLE IF EXISTS `dst`");
        _db.execSQL("DROP TABLE IF EXISTS `dst_time`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday_time`");
        _db.execSQL("DROP TABLE IF EXISTS `card`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_log`");
        _db.execSQL("DROP TABLE IF EXISTS `access_floors`");
        // mCallbacks may be null when no callbacks were registered, so every callback loop here is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a fresh file, letting registered callbacks seed or inspect
      // the new database.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration, before the database is handed to callers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored so the base class can use this connection for its own operations once the file is
        // open.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking that the InvalidationTracker from createInvalidationTracker
        // relies on; it must run before queries are observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs before any migration step and drops FTS sync triggers so migrations can alter tables
      // without them firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the live schema table by table against the expected one and stops at the first
      // mismatch, returning a failure whose message holds both the expected and the found layout;
      // only if all eleven match does it report success.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccessDevice = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, SQL type, not-null, primary key position and default;
        // access_level_id is position 2 and serial position 1, matching PRIMARY KEY(`serial`,
        // `access_level_id`).
        _columnsAccessDevice.put("access_level_id", new TableInfo.Column("access_level_id", "TEXT", true, 2, null, 1));
        _columnsAccessDevice.put("serial", new TableInfo.Column("serial", "TEXT", true, 1, null, 1));
        _columnsAccessDevice.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessDevice = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the CREATE statement's reference to access_level(id) with NO ACTION for both
        // update and delete, or validation fails.
        _foreignKeysAccessDevice.add(new TableInfo.ForeignKey("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAccessDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessDevice = new TableInfo("access_device", _columnsAccessDevice, _foreignKeysAccessDevice, _indicesAccessDevice);
        // Reads the table's real columns, foreign keys and indices from the open database so they
        // can be compared with the expected description.
        final TableInfo _existingAccessDevice = TableInfo.read(_db, "access_device");
        // A table that is missing or differs in any listed column, key or index fails here, and
        // later tables are not checked.
        if (! _infoAccessDevice.equals(_existingAccessDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "access_device(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessDevice).\n"
                  + " Expected:\n" + _infoAccessDevice + "\n"
                  + " Found:\n" + _existingAccessDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsAccessSchedule = new HashMap<String, TableInfo.Column>(4);
        // A primary key position of 1 with no second key column means id alone is the key,
        // matching its INTEGER PRIMARY KEY AUTOINCREMENT declaration.
        _columnsAccessSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccessSchedule.put("access_level_id", new TableInfo.Column("access_level_id", "TEXT", false, 0, null, 1));
        _columnsAccessSchedule.put("day_of_week", new TableInfo.Column("day_of_week", "TEXT", false, 0, null, 1));
        _columnsAccessSchedule.put("limitation", new TableInfo.Column("limitation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessSchedule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAccessSchedule.add(new TableInfo.ForeignKey("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAccessSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessSchedule = new TableInfo("access_schedule", _columnsAccessSchedule, _foreignKeysAccessSchedule, _indicesAccessSchedule);
        final TableInfo _existingAccessSchedule = TableInfo.read(_db, "access_schedule");
        if (! _infoAccessSchedule.equals(_existingAccessSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "access_schedule(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessSchedule).\n"
                  + " Expected:\n" + _infoAccessSchedule + "\n"
                  + " Found:\n" + _existingAccessSchedule);
        }
        final HashMap<String, TableInfo.Column> _columnsAccessScheduleTime = new HashMap<String, TableInfo.Column>(5);
        _columnsAccessScheduleTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccessScheduleTime.put("access_schedule_id", new TableInfo.Column("access_schedule_id", "INTEGER", true, 0, null, 1));
        _columnsAccessScheduleTime.put("st", new TableInfo.Column("st", "TEXT", false, 0, null, 1));
        _columnsAccessScheduleTime.put("et", new TableInfo.Column("et", "TEXT", false, 0, null, 1));
        _columnsAccessScheduleTime.put("limitation", new TableInfo.Column("limitation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessScheduleTime = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAccessScheduleTime.add(new TableInfo.ForeignKey("access_schedule", "NO ACTION", "NO ACTION", Arrays.asList("access_schedule_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAccessScheduleTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessScheduleTime = new TableInfo("access_schedule_time", _columnsAccessScheduleTime, _foreignKeysAccessScheduleTime, _indicesAccessScheduleTime);
        final TableInfo _existingAccessScheduleTime = TableInfo.read(_db, "access_schedule_time");
        if (! _infoAccessScheduleTime.equals(_existingAccessScheduleTime)) {
          return new RoomOpenHelper.ValidationResult(false, "access_schedule_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessScheduleTime).\n"
                  + " Expected:\n" + _infoAccessScheduleTime + "\n"
                  + " Found:\n" + _existingAccessScheduleTime);
        }
        final HashMap<String, TableInfo.Column> _columnsAccessLevel = new HashMap<String, TableInfo.Column>(9);
        _columnsAccessLevel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAccessLevel.put("holiday_id", new TableInfo.Column("holiday_id", "TEXT", false, 0, null, 1));
        _columnsAccessLevel.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("limitation", new TableInfo.Column("limitation", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 0, null, 1));
        _columnsAccessLevel.put("component", new TableInfo.Column("component", "TEXT", false, 0, null, 1));
        // The "-1" default is part of the expected description; a database created without DEFAULT
        // -1 on start_date fails validation.
        _columnsAccessLevel.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0, "-1", 1));
        _columnsAccessLevel.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0, "-1", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessLevel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAccessLevel.add(new TableInfo.ForeignKey("holiday", "NO ACTION", "NO ACTION", Arrays.asList("holiday_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAccessLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessLevel = new TableInfo("access_level", _columnsAccessLevel, _foreignKeysAccessLevel, _indicesAccessLevel);
        final TableInfo _existingAccessLevel = TableInfo.read(_db, "access_level");
        if (! _infoAccessLevel.equals(_existingAccessLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "access_level(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessLevel).\n"
                  + " Expected:\n" + _infoAccessLevel + "\n"
                  + " Found:\n" + _existingAccessLevel);
        }
        final HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap<String, TableInfo.Column>(3);
        _columnsHoliday.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHoliday.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsHoliday.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, 1));
        // Empty set because holiday declares no REFERENCES clause; holiday_time and access_level
        // point to it instead.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoliday = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHoliday = new TableInfo("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
        final TableInfo _existingHoliday = TableInfo.read(_db, "holiday");
        if (! _infoHoliday.equals(_existingHoliday)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday(com.belrevo.android.libsupremaac.db.room.IntelligentModels.Holiday).\n"
                  + " Expected:\n" + _infoHoliday + "\n"
                  + " Found:\n" + _existingHoliday);
        }
        final HashMap<String, TableInfo.Column> _columnsDst = new HashMap<String, TableInfo.Column>(4);
        _columnsDst.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDst.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
        _columnsDst.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, 1));
        _columnsDst.put("dst_offset", new TableInfo.Column("dst_offset", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDst = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDst = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDst = new TableInfo("dst", _columnsDst, _foreignKeysDst, _indicesDst);
        final TableInfo _existingDst = TableInfo.read(_db, "dst");
        if (! _infoDst.equals(_existingDst)) {
          return new RoomOpenHelper.ValidationResult(false, "dst(com.belrevo.android.libsupremaac.db.room.IntelligentModels.DST).\n"
                  + " Expected:\n" + _infoDst + "\n"
                  + " Found:\n" + _existingDst);
        }
        final HashMap<String, TableInfo.Column> _columnsDstTime = new HashMap<String, TableInfo.Column>(8);
        _columnsDstTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDstTime.put("dst_id", new TableInfo.Column("dst_id", "TEXT", false, 0, null, 1));
        _columnsDstTime.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("day_of_week", new TableInfo.Column("day_of_week", "TEXT", false, 0, null, 1));
        _columnsDstTime.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDstTime = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDstTime.add(new TableInfo.ForeignKey("dst", "NO ACTION", "NO ACTION", Arrays.asList("dst_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDstTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDstTime = new TableInfo("dst_time", _columnsDstTime, _foreignKeysDstTime, _indicesDstTime);
        final TableInfo _existingDstTime = TableInfo.read(_db, "dst_time");
        // Reached only after the seven earlier tables matched, since each mismatch returns right
        // away.
        if (! _infoDstTime.equals(_existingDstTime)) {
          return new RoomOpenHelper.ValidationResult(false, "dst_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.DstTime).\n"
                  + " Expected:\n" + _infoDstTime + "\n"
                  + " Found:\n" + _existingDstTime);
        }
        final HashMap<String, TableInfo.Column> _columnsHolidayTime = new HashMap<String, TableInfo.Column>(5);
        _columnsHolidayTime.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHolidayTime.put("holiday_id", new TableInfo.Column("holiday_id", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolidayTime = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHolidayTime.add(new TableInfo.ForeignKey("holiday", "NO ACTION", "NO ACTION", Arrays.asList("holiday_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesHolidayTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolidayTime = new TableInfo("holiday_time", _columnsHolidayTime, _foreignKeysHolidayTime, _indicesHolidayTime);
        final TableInfo _existingHolidayTime = TableInfo.read(_db, "holiday_time");
        if (! _infoHolidayTime.equals(_existingHolidayTime)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.HolidayTime).\n"
                  + " Expected:\n" + _infoHolidayTime + "\n"
                  + " Found:\n" + _existingHolidayTime);
        }
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(3);
        _columnsCard.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 1, null, 1));
        _columnsCard.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0, null, 1));
        _columnsCard.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard);
        final TableInfo _existingCard = TableInfo.read(_db, "card");
        if (! _infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "card(com.belrevo.android.libsupremaac.db.room.IntelligentModels.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        final HashMap<String, TableInfo.Column> _columnsAcLog = new HashMap<String, TableInfo.Column>(5);
        // ac_log's id is a plain INTEGER key without AUTOINCREMENT, which is why only this table
        // is checked without that clause in its CREATE statement.
        _columnsAcLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAcLog.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, 1));
        _columnsAcLog.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, null, 1));
        _columnsAcLog.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, 1));
        _columnsAcLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcLog = new TableInfo("ac_log", _columnsAcLog, _foreignKeysAcLog, _indicesAcLog);
        final TableInfo _existingAcLog = TableInfo.read(_db, "ac_log");
        if (! _infoAcLog.equals(_existingAcLog)) {
          // This message names a class in a different package from the other tables; it only
          // labels the failure and does not affect the comparison.
          return new RoomOpenHelper.ValidationResult(false, "ac_log(com.belrevo.android.libsupremaac.db.room.models.AcLog).\n"
                  + " Expected:\n" + _infoAcLog + "\n"
                  + " Found:\n" + _existingAcLog);
        }
        final HashMap<String, TableInfo.Column> _columnsAccessFloors = new HashMap<String, TableInfo.Column>(3);
        // access_level_id is both the sole key column (position 1) and the foreign key column,
        // giving at most one floors row per access level.
        _columnsAccessFloors.put("access_level_id", new TableInfo.Column("access_level_id", "TEXT", true, 1, null, 1));
        _columnsAccessFloors.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
        _columnsAccessFloors.put("floors", new TableInfo.Column("floors", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessFloors = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAccessFloors.add(new TableInfo.ForeignKey("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAccessFloors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessFloors = new TableInfo("access_floors", _columnsAccessFloors, _foreignKeysAccessFloors, _indicesAccessFloors);
        final TableInfo _existingAccessFloors = TableInfo.read(_db, "access_floors");
        if (! _infoAccessFloors.equals(_existingAccessFloors)) {
          return new RoomOpenHelper.ValidationResult(false, "access_floors(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessFloors).\n"
                  + " Expected:\n" + _infoAccessFloors + "\n"
                  + " Found:\n" + _existingAccessFloors);
        }
        // A null message is paired with true only when every table above matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fe83c82aac4e731c44c7a6d7a33e0d36", "05a00e6028810400d41f1fa72cc4764e");
    // Uses the context and file name from Room's configuration and attaches the helper built above
    // as the open callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides which SQLite implementation opens the file; the returned
    // helper is what Room uses for all later connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the tracker Room uses to notify observers when these tables change; there are no FTS
   * shadow tables or views, so both maps are empty.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "access_device","access_schedule","access_schedule_time","access_level","holiday","dst","dst_time","holiday_time","card","ac_log","access_floors");
  }

  /**
   * Empties every table in one transaction, with foreign key checks deferred to its end.
   */
  @Override
  public void clearAllTables() {
    // Clearing does blocking disk work, so the base class check rejects calls made on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part way rolls back and leaves every table
      // as it was.
      super.beginTransaction();
      // Foreign keys are checked at commit instead of per statement, so deletion order does not
      // matter: access_level is emptied before access_floors still pointing at it, yet by commit
      // every table is empty and no reference is broken.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `access_device`");
      _db.execSQL("DELETE FROM `access_schedule`");
      _db.execSQL("DELETE FROM `access_schedule_time`");
      _db.execSQL("DELETE FROM `access_level`");
      _db.execSQL("DELETE FROM `holiday`");
      _db.execSQL("DELETE FROM `dst`");
      _db.execSQL("DELETE FROM `dst_time`");
      _db.execSQL("DELETE FROM `holiday_time`");
      _db.execSQL("DELETE FROM `card`");
      _db.execSQL("DELETE FROM `ac_log`");
      _db.execSQL("DELETE FROM `access_floors`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, committing only if setTransactionSuccessful was
      // reached.
      super.endTransaction();
      // A full checkpoint writes the write-ahead log back into the main file so the deleted rows
      // leave the log too; the returned cursor is closed at once since no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the locked re-check
   * keeps two threads from each building a DAO on first use.
   */
  @Override
  public ScheduleDao getScheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      // Locks on the database object itself, which getAccessDao also uses, so the two getters
      // serialize their first-time creation.
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDaoImpl(this);
        }
        return _scheduleDao;
      }
    }
  }

  /**
   * Same lazy creation as getScheduleDao: one AccessDaoImpl per database instance, bound to this
   * database.
   */
  @Override
  public AccessDao getAccessDao() {
    if (_accessDao != null) {
      return _accessDao;
    } else {
      synchronized(this) {
        if(_accessDao == null) {
          // Built only when the field is still null under the lock; a thread that lost the race
          // returns the instance the first thread stored.
          _accessDao = new AccessDaoImpl(this);
        }
        return _accessDao;
      }
    }
  }
}
