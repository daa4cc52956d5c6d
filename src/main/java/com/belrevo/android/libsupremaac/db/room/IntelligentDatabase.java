package com.belrevo.android.libsupremaac.db.room;

import androidx.room.RoomDatabase;

import app.access.dao.AccessDao;
import schedule.ScheduleDao;

/**
 * The Suprema SDK's local access-control database (schema version 4; Room finds the hand-written
 * {@link IntelligentDatabase_Impl} beside it).
 */
public abstract class IntelligentDatabase extends RoomDatabase {

    public static final int VERSION = 4;

    public abstract ScheduleDao getScheduleDao();

    public abstract AccessDao getAccessDao();
}
