package core.lib.access.engine.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import core.CardDatabase;
import core.lib.access.engine.card.model.DeviceDataBuilder;

/**
 * Access data for readers: settings per site and the card bytes a reader receives.
 */
public class AccessDataManager {
    private static AccessDataManager instance;
    private final Set<String> activityCards = new HashSet<>();
    private final Set<String> syncCards = new HashSet<>();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AccessDataManager();
        }
    }

    public static synchronized AccessDataManager getInstance() {
        if (instance == null) {
            instance = new AccessDataManager();
        }
        return instance;
    }

    public synchronized void removeActivityCard(String cardId) {
        activityCards.remove(cardId);
    }

    public synchronized void removeSyncCard(String cardId) {
        syncCards.remove(cardId);
    }

    /** Site, reader and time of a request, with the site's access levels. */
    public HashMap getAccessSettings(String siteId, String deviceId, long timeStamp) {
        HashMap<String, Object> out = new HashMap<>();
        out.put("siteId", siteId);
        out.put("deviceId", deviceId);
        out.put("timeStamp", timeStamp);
        HashMap<String, Object>[] levels = CardDatabase.getInstance().getAccessLevels(siteId);
        out.put("accessLevels", levels == null ? new HashMap[0] : levels);
        return out;
    }

    /** The card's bytes (each as a Long) for the given reader, empty when the card is unknown. */
    public ArrayList<Long> getCardBytes(String cardId, String bleId, long time) {
        ArrayList<Long> out = new ArrayList<>();
        HashMap card = CardDatabase.getInstance().getCardData(cardId);
        if (card == null) {
            return out;
        }
        for (byte b : new DeviceDataBuilder(new HashMap<String, Object>(card)).build()) {
            out.add((long) b);
        }
        return out;
    }
}
