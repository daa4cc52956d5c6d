/*
 * Holds the Room database it is given; AccessDao declares no methods to implement.
 */
package app.access.dao;

import androidx.room.RoomDatabase;

public final class AccessDaoImpl implements AccessDao {
    private final RoomDatabase db;

    public AccessDaoImpl(RoomDatabase db) {
        this.db = db;
    }
}
