package service;

import android.content.Context;

/**
 * Data synchronisation of the Suprema SDK (started with the SDK; no sync endpoint in the tree).
 */
public class DataSyncManager {
    private static final DataSyncManager INSTANCE = new DataSyncManager();
    private Context context;

    public static DataSyncManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
