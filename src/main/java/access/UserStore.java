/*
 * Process-wide singleton whose getUserInfo builds a new map on each call, pairing the given user
 * id with CardDatabase's active card id under the keys userId and cardId.
 */
package access;

import java.util.HashMap;
import java.util.Map;

import core.CardDatabase;

/**
 * User data: the card of a user (the active card).
 */
public class UserStore {
    private static final UserStore INSTANCE = new UserStore();

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getUserInfo(String userId) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("userId", userId);
        info.put("cardId", CardDatabase.getInstance().getActiveCardId());
        return info;
    }
}
