/*
 * Keeps the SDK's settings on a lazily created singleton backed by SharedPreferences. init must be
 * called with a Context before any stored value is read or written, because each helper checks
 * prefs for null and otherwise returns its default or skips the write. init also restores the
 * mobile card from the JSON that setCard writes back, and setCard notifies the registered card
 * listener. The crypt key and crypt data setters only stage values in memory, and the matching
 * confirm call persists them.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrevo.android.libsupremaac.SupremaAcManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import core.lib.access.engine.card.model.DeviceDataBuilder;

/**
 * Persistent settings of the Suprema SDK (SharedPreferences "suprema_ac_settings").
 */
public class AcSettings {
    /**
     * Created on the first getInstance call and never replaced, so every caller shares the same
     * prefs and in-memory card.
     */
    private static AcSettings instance;
    /**
     * Null until init runs; until then reads give defaults and writes are dropped.
     */
    private SharedPreferences prefs;
    private final Map<String, Object> memory = new HashMap<>();
    /**
     * Set through setCardListener and told by setCard whenever the card changes.
     */
    private SupremaAcManager.CardListener cardListener;
    /**
     * getCard returns this field whatever its reload argument is.
     */
    private DeviceDataBuilder card;
    /**
     * Staged values that confirmCryptKey and confirmCryptData persist and then clear.
     */
    private String pendingCryptKey;
    private String pendingCryptData;

    public static synchronized AcSettings getInstance() {
        if (instance == null) {
            instance = new AcSettings();
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("suprema_ac_settings", Context.MODE_PRIVATE);
        // The card is restored only when none is held in memory, so a card already set is not
        // replaced by the stored copy.
        String stored = prefs.getString("card", null);
        if (stored != null && card == null) {
            try {
                JSONObject o = new JSONObject(stored);
                HashMap<String, Object> values = new HashMap<>();
                java.util.Iterator<String> keys = o.keys();
                // Copies each top-level key; nested values stay as org.json objects inside the
                // map.
                while (keys.hasNext()) {
                    String k = keys.next();
                    values.put(k, o.get(k));
                }
                card = new DeviceDataBuilder(values);
            } catch (Exception ignored) {
                card = null;
            }
        }
    }

    private boolean getBool(String key, boolean def) {
        return prefs != null ? prefs.getBoolean(key, def) : def;
    }

    private void putBool(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    private String getString(String key) {
        return prefs != null ? prefs.getString(key, null) : null;
    }

    private void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public String getVersion() { return getString("version"); }

    public void setVersion(String version) { putString("version", version); }

    public boolean isLocationInitialized() { return getBool("locationInitialized", false); }

    public void setLocationInitialized(boolean value) { putBool("locationInitialized", value); }

    public void setLocations(HashMap<String, Double> locations) {
        putString("locations", new JSONObject(locations).toString());
    }

    /** True until the first call after installation. */
    public boolean isFirstRun() {
        // Reading also sets the flag, so the first call returns true and a second call, even in
        // the same run, returns false.
        boolean first = !getBool("started", false);
        putBool("started", true);
        return first;
    }

    public void setAutoSync(boolean value) { putBool("autoSync", value); }

    public void setDoorAuthEnabled(boolean value) { putBool("doorAuth", value); }

    public void setCardAuthEnabled(boolean value) { putBool("cardAuth", value); }

    public void setAlertEnabled(boolean value) { putBool("alert", value); }

    public void setReadOnlyMode(boolean value) { putBool("readOnly", value); }

    public void setCardSaveEnabled(boolean value) { putBool("cardSave", value); }

    public boolean hasMobileCard() { return card != null; }

    public DeviceDataBuilder getCard(boolean reload) { return card; }

    public void setCard(DeviceDataBuilder card) {
        this.card = card;
        // A null card stores a null string, which SharedPreferences treats as removing the key.
        putString("card", card == null ? null : new JSONObject(card.getValues()).toString());
        if (cardListener != null) {
            // The listener receives a count of 1 when a card is set and 0 when it is cleared,
            // always tagged "BLE".
            cardListener.onCardLoaded("BLE", card == null ? 0 : 1);
        }
    }

    public void removeCardOptions(String cardId) {
        // Per-card keys are the prefix plus the id, e.g. "options_42" for card 42.
        if (prefs != null) prefs.edit().remove("options_" + cardId).apply();
    }

    public void removeCardState(String cardId) {
        if (prefs != null) prefs.edit().remove("state_" + cardId).apply();
    }

    public void disableCardOptions() {
        setDoorAuthEnabled(false);
        setCardAuthEnabled(false);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isBleEnabled() { return getBool("bleEnabled", true); }

    public boolean isNfcEnabled() { return getBool("nfcEnabled", true); }

    public void setCardListener(SupremaAcManager.CardListener listener) { this.cardListener = listener; }

    public void setTimeRange(long start, long end) {
        // Both bounds are epoch milliseconds and are written in one edit.
        if (prefs != null) prefs.edit().putLong("rangeStart", start).putLong("rangeEnd", end).apply();
    }

    /** The card may be used now: no time range set, or now inside it (epoch ms). */
    public boolean isSessionValid() {
        // Without init, no session counts as valid.
        if (prefs == null) return false;
        long start = prefs.getLong("rangeStart", 0);
        long end = prefs.getLong("rangeEnd", 0);
        long now = System.currentTimeMillis();
        // A zero bound is open and both ends are inclusive: with start 0 and end 1000, now 500
        // gives true and now 1500 gives false.
        return (start == 0 || now >= start) && (end == 0 || now <= end);
    }

    public String getCryptKey() { return getString("cryptKey"); }

    /**
     * Until confirmCryptKey runs, getCryptKey still returns the last confirmed key.
     */
    public void setCryptKey(String key) { pendingCryptKey = key; }

    public void confirmCryptKey() {
        // Confirming with nothing staged keeps the stored key, and the staged value is cleared
        // either way.
        if (pendingCryptKey != null) putString("cryptKey", pendingCryptKey);
        pendingCryptKey = null;
    }

    public String getCryptData() { return getString("cryptData"); }

    public void setCryptData(String data) { pendingCryptData = data; }

    public void confirmCryptData() {
        if (pendingCryptData != null) putString("cryptData", pendingCryptData);
        pendingCryptData = null;
    }
}
