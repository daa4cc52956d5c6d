/*
 * Holds tagged records decoded from a hex string in a map keyed by TagKey. Callers can look up,
 * add and re-encode the records through RecordCodec, and isValid checks the content of two
 * records, ID_1 and ID_2.
 */
package com.oblevex.justinmobile.obscured;

import android.text.TextUtils;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Map;
import java.util.Set;

/**
 * Table of tagged records decoded from a hex string.
 */
public abstract class TagTable {

    private Map<TagKey, TagRecord> entries;

    /**
     * @param rawData hex encoded record data.
     */
    public TagTable(String rawData) throws JustinException {
        // A string that HexUtils rejects with IllegalArgumentException becomes JustinException
        // 402.
        byte[] rawBytes;
        try {
            rawBytes = HexUtils.hexToBytes(rawData);
        } catch (IllegalArgumentException ex) {
            throw new JustinException(402);
        }

        entries = RecordCodec.decode(rawBytes);
    }

    public TagRecord getEntry(TagKey tagKey) {
        if (containsKey(tagKey)) {
            return entries.get(tagKey);
        }
        return null;
    }

    /**
     * Valid means record ID_2 holds exactly 32 hex characters (16 bytes) and record ID_1 holds any
     * non-empty hex value; a missing record, an empty value or a non-hex value fails the check.
     */
    public boolean isValid() {
        final TagKey keyTab2Text = new TagKey(TagKey.ID_2);
        final TagKey keyTab1Text = new TagKey(TagKey.ID_1);

        return entries.containsKey(keyTab2Text)
            && !TextUtils.isEmpty(entries.get(keyTab2Text).getValueHex())
            && HexUtils.isHex(entries.get(keyTab2Text).getValueHex())
            && entries.get(keyTab2Text).getValueHex().length() == 32
            && entries.containsKey(keyTab1Text)
            && !TextUtils.isEmpty(entries.get(keyTab1Text).getValueHex())
            && HexUtils.isHex(entries.get(keyTab1Text).getValueHex());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TagTable tagTable = (TagTable)o;

        // Two tables are equal when they are the same class with the same set of keys; record
        // values are not compared.
        if (!entries.keySet().equals(tagTable.entries.keySet())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (entries == null) {
            return 0;
        }

        // Only key hashes contribute, in line with equals comparing key sets alone.
        int result = 0;
        for (TagKey key : entries.keySet()) {
             result = result * 17 + key.hashCode();
        }
        return result;
    }

    /**
     * The encoding covers the current entries, including any added through put.
     */
    public String serialize() {
        return RecordCodec.encode(entries);
    }

    public boolean containsKey(TagKey tagKey) {
        return entries.containsKey(tagKey);
    }

    public Set<TagKey> keys() {
        return entries.keySet();
    }

    /**
     * The record's own tag id is the key, so putting a record with an existing id replaces the old
     * one.
     */
    public void put(TagRecord tagRecord) {
        entries.put(tagRecord.getTagId(), tagRecord);
    }
}
