/*
 * Keeps the RoomDatabase it is built with and declares no queries.
 */
package schedule;

import androidx.room.RoomDatabase;

public final class ScheduleDaoImpl implements ScheduleDao {
    private final RoomDatabase db;

    public ScheduleDaoImpl(RoomDatabase db) {
        this.db = db;
    }
}
