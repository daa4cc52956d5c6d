/*
 * Holds card records, site records and access levels in memory on a lazily created singleton; init
 * does nothing and nothing is persisted. Each method that touches the maps is synchronized on the
 * singleton, so all of them share one lock. Lookups hand back the stored maps and arrays
 * themselves, so a caller that changes one changes what later lookups return.
 */
package core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards, site data and access levels the SDK holds, keyed by card id ("0" for the mobile card).
 */
public class CardDatabase {
    private static CardDatabase instance;
    /**
     * Insertion order is kept, and getActiveCardId depends on it to return the first card stored.
     */
    private final Map<String, HashMap<String, Object>> cards = new LinkedHashMap<>();
    private final Map<String, HashMap<String, Object>> siteCards = new HashMap<>();
    private final Map<String, HashMap<String, Object>[]> accessLevels = new HashMap<>();
    private final Map<String, HashMap<String, Object>> settings = new HashMap<>();
    private final Map<String, List<Object>> history = new HashMap<>();

    public static synchronized CardDatabase getInstance() {
        if (instance == null) {
            instance = new CardDatabase();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public synchronized boolean hasCards() {
        return !cards.isEmpty();
    }

    /** Cards of the given type, or the card with that id. */
    public synchronized HashMap<String, Object>[] getCards(String type) {
        List<HashMap<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, HashMap<String, Object>> e : cards.entrySet()) {
            // A null type matches every card. Otherwise a card matches on its cardType as a string
            // or on its id: for example, "2" matches a card with cardType 2 and also the card
            // whose id is "2".
            if (type == null || type.equals(String.valueOf(e.getValue().get("cardType"))) || type.equals(e.getKey())) {
                out.add(e.getValue());
            }
        }
        return out.toArray(new HashMap[0]);
    }

    public synchronized void removeByCardId(String cardId) {
        // Unlike removeCard, this leaves the site record for the same id in place.
        cards.remove(cardId);
    }

    public synchronized void removeCard(String cardId) {
        cards.remove(cardId);
        siteCards.remove(cardId);
    }

    public synchronized void removeAccessLevels(String cardId) {
        accessLevels.remove(cardId);
    }

    public synchronized void removeCardSettings(String cardId) {
        settings.remove(cardId);
    }

    public synchronized void removeCardHistory(String cardId) {
        history.remove(cardId);
    }

    public synchronized HashMap getCardData(String cardId) {
        return cards.get(cardId);
    }

    public synchronized String[] getCardIds() {
        return cards.keySet().toArray(new String[0]);
    }

    public synchronized void storeSiteCard(HashMap<String, Object> site, String siteId) {
        siteCards.put(siteId, site);
    }

    public synchronized void storeCardData(HashMap<String, Object> cardInfo, String siteId) {
        Object id = cardInfo.get("cardId");
        // The caller's map is changed in place by adding siteId.
        cardInfo.put("siteId", siteId);
        // Without a cardId the site id becomes the key. A later card with the same key replaces
        // the earlier one but keeps its place in the order.
        cards.put(id != null ? String.valueOf(id) : siteId, cardInfo);
    }

    public synchronized void storeAccessLevels(HashMap<String, Object>[] levels, String siteId) {
        accessLevels.put(siteId, levels);
    }

    public synchronized HashMap<String, Object>[] getAccessLevels(String siteId) {
        return accessLevels.get(siteId);
    }

    /** The first stored card. */
    public synchronized String getActiveCardId() {
        return cards.isEmpty() ? null : cards.keySet().iterator().next();
    }

    public synchronized HashMap getCardInfo(String cardId) {
        HashMap<String, Object> site = siteCards.get(cardId);
        // A site record takes precedence over a card record stored under the same id.
        return site != null ? site : cards.get(cardId);
    }
}
