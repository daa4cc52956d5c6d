package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Set;

/**
 * The mobile key: a {@link TagTable} decoded from the backend's hex binary key. One class for the
 * names the stack uses for it (key, record store, scan request).
 */
public class ProtocolMessage extends TagTable {

    public ProtocolMessage(String rawData) throws JustinException {
        super(rawData);
    }

    /**
     * Identity of the key's current content: its serialized form, so it changes whenever a
     * writable tag that the key carries changes.
     */
    public String getId() {
        return serialize();
    }

    public TagRecord getRecord(TagKey tagKey) {
        return getEntry(tagKey);
    }

    public Payload send(TagKey tagKey) {
        TagRecord record = getEntry(tagKey);
        return new Payload(record == null ? null : record.getValue());
    }

    public Set<TagKey> getKeys() {
        return keys();
    }

    public void addTag(TagRecord tagRecord) {
        put(tagRecord);
    }

    /** Value of one tag of the key. */
    public static class Payload {
        private final byte[] payload;

        Payload(byte[] payload) {
            this.payload = payload;
        }

        public byte[] getPayload() {
            return payload;
        }
    }
}
