/*
 * Wraps a map of card values, using an empty map when given null, and turns it into bytes for a
 * reader. The map is held rather than copied, so later changes made by the caller show up in
 * getValues and build.
 */
package core.lib.access.engine.card.model;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A mobile card's data (CARD_DATA, START_DATE_EPOCH, END_DATE_EPOCH, ...) and its byte form for a
 * reader.
 */
public class DeviceDataBuilder {
    private final HashMap<String, Object> values;
    private boolean active;

    public DeviceDataBuilder(HashMap<String, Object> card) {
        this.values = card == null ? new HashMap<String, Object>() : card;
    }

    public void activate() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    public String getValue(String key) {
        Object v = values.get(key);
        // Values that are not strings go through String.valueOf, so an Integer 5 becomes "5".
        return v == null ? null : String.valueOf(v);
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    /** key=value lines in key order, UTF-8. */
    public byte[] build() {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so the bytes do not depend on hash order: {B=2,
        // A=1} becomes "A=1\nB=2\n".
        for (Map.Entry<String, Object> e : new TreeMap<>(values).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
