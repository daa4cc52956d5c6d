package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Encodes and decodes {@link TagRecord} maps as TLV data.
 */
public class RecordCodec {
    private static Logger log = LoggerFactory.getLogger(RecordCodec.class);

    /**
     * Tags in this list are never written by encode, are ignored by decode, and are removed by
     * removeKnownKeys. Entries are compared by byte content.
     */
    private static List<byte[]> knownKeys = Arrays.asList(TagKey.ID_10, TagKey.ID_11, TagKey.ID_16);

    /**
     * Keys are sorted first, so the output order depends only on TagKey's ordering and not on the
     * map's iteration order. System records become top-level TLVs under their own tag. Every other
     * record becomes its own TLV, prefixed with one permission byte, stored as the value of a TLV
     * tagged ID_3. The whole sequence is returned as hex.
     */
    public static String encode(Map<TagKey, TagRecord> records) {
        List<TlvRecord> encodedChildren;
        TlvCodec tlvHandler = new TlvCodec();
        Set<TagKey> sortedTags = records.keySet();
        List<TagKey> sortedKeys = new ArrayList<>(sortedTags);
        Collections.sort(sortedKeys);

        TlvRecord child;
        TagRecord record;
        List<TlvRecord> children = new ArrayList<>();
        byte[] encodedChild;
        for (TagKey key : sortedKeys) {
            record = records.get(key);
            // Known keys are skipped whatever their system flag.
            if (!isKnownKey(record.getTagId().bytes)) {
                if (record.isSystem()) {
                    child = new TlvRecord(ByteUtils.bytesToLong(record.getTagId().bytes), record.getValue());
                    children.add(child);
                } else {
                    //Encode sub tlv
                    child = new TlvRecord(ByteUtils.bytesToLong(record.getTagId().bytes), record.getValue());
                    encodedChildren = new ArrayList<>();
                    encodedChildren.add(child);
                    encodedChild = tlvHandler.encodeAll(encodedChildren);
                    // This is the OR of all permission masks. For example, WRITABLE and READABLE
                    // give 0x08 | 0x04 = 0x0C, and an empty permission list gives 0.
                    byte b = 0;
                    for (TagRecord.Permission permission : record.getPermissions()) {
                        b |= permission.bitMask;
                    }
                    // The permission byte goes before the inner TLV, which is why decode reads
                    // value[0] as permissions and parses the sub-record from offset 1.
                    encodedChild = ByteUtils.prependByte(b, encodedChild);

                    //Store value on 3
                    child = new TlvRecord(ByteUtils.bytesToLong(TagKey.ID_3), encodedChild);
                    children.add(child);
                }
            }
        }
        byte[] rootValue = tlvHandler.encodeAll(children);
        return ByteUtils.bytesToHex(rootValue);
    }

    /**
     * Decodes one flat TLV sequence into records. A failure to parse the outer data throws
     * JustinException(402), as does a result missing ID_0, ID_1 or ID_2. ID_10 and ID_11 are
     * always in the result, with empty values.
     */
    public static Map<TagKey, TagRecord> decode(byte[] data) throws JustinException {
        boolean skip;
        Map<TagKey, TagRecord> records = new ConcurrentHashMap<>();
        TlvCodec tlvCodec = new TlvCodec();
        TagKey key;
        List<TlvRecord> tlvDecodeResult;
        try {
            tlvDecodeResult = tlvCodec.decode(data);
        } catch (Exception e) {
            throw new JustinException(402);
        }

        // ID_11 and ID_10 are seeded before the loop. Known tags in data are skipped at both
        // levels, so these placeholders are never replaced.
        List<TagRecord.Permission> noPermissionList = new ArrayList<>();
        noPermissionList.add(TagRecord.Permission.WRITABLE);
        noPermissionList.add(TagRecord.Permission.WRITE_WITHOUT_SECURITY);
        key = new TagKey(TagKey.ID_11);
        records.put(key, new TagRecord(key, new byte[0], noPermissionList, false));
        // Each seeded record gets its own list, so the two records do not share one mutable list.
        noPermissionList = new ArrayList<>();
        noPermissionList.add(TagRecord.Permission.WRITABLE);
        noPermissionList.add(TagRecord.Permission.WRITE_WITHOUT_SECURITY);
        key = new TagKey(TagKey.ID_10);
        records.put(key, new TagRecord(key, new byte[0], noPermissionList, false));

        TlvRecord tlvRecord;
        List<TagRecord.Permission> permissionList;
        for (int i = 0; i < tlvDecodeResult.size(); i++) {
            tlvRecord = tlvDecodeResult.get(i);
            permissionList = new ArrayList<>();
            Long tag = tlvRecord.getTag();
            byte[] bytes = ByteUtils.longToBytes(tag);
            // Leading zero bytes are removed so the tag compares equal to the short TagKey
            // constants. A tag of 0 becomes {0}.
            bytes = stripLeadingZeros(bytes);
            skip = isKnownKey(bytes);
            if (!skip) {
                //System
                if (Arrays.equals(bytes, TagKey.ID_0)) {
                    key = new TagKey(TagKey.ID_0);
                    records.put(key, new TagRecord(key, tlvRecord.getValue(), permissionList, true));
                } else if (Arrays.equals(bytes, TagKey.ID_1)) {
                    key = new TagKey(TagKey.ID_1);
                    records.put(key, new TagRecord(key, tlvRecord.getValue(), permissionList, true));
                } else if (Arrays.equals(bytes, TagKey.ID_2)) {
                    //System
                    key = new TagKey(TagKey.ID_2);
                    records.put(key, new TagRecord(key, tlvRecord.getValue(), permissionList, true));
                } else if (Arrays.equals(bytes, TagKey.ID_3)) {
                    //General purpose TAGS
                    byte[] value = tlvRecord.getValue();
                    // Any failure in here, including the JustinException(402) thrown for a bad
                    // inner TLV, is logged and drops only this entry. The rest of the decode
                    // continues.
                    try {
                        // An empty value throws here, so the entry is skipped.
                        byte b = value[0];
                        // Each flag is tested on its own; for example, 0x0C yields WRITABLE and
                        // READABLE. Bits 0x40 and 0x80 are ignored.
                        if ((b & TagRecord.Permission.WRITE_WITHOUT_SECURITY.bitMask) == TagRecord.Permission.WRITE_WITHOUT_SECURITY.bitMask) {
                            permissionList.add(TagRecord.Permission.WRITE_WITHOUT_SECURITY);
                        }
                        if ((b & TagRecord.Permission.READ_WITHOUT_SECURITY.bitMask) == TagRecord.Permission.READ_WITHOUT_SECURITY.bitMask) {
                            permissionList.add(TagRecord.Permission.READ_WITHOUT_SECURITY);
                        }
                        if ((b & TagRecord.Permission.WRITABLE.bitMask) == TagRecord.Permission.WRITABLE.bitMask) {
                            permissionList.add(TagRecord.Permission.WRITABLE);
                        }
                        if ((b & TagRecord.Permission.READABLE.bitMask) == TagRecord.Permission.READABLE.bitMask) {
                            permissionList.add(TagRecord.Permission.READABLE);
                        }
                        if ((b & TagRecord.Permission.REMOVE_IF_ABSENT.bitMask) == TagRecord.Permission.REMOVE_IF_ABSENT.bitMask) {
                            permissionList.add(TagRecord.Permission.REMOVE_IF_ABSENT);
                        }
                        if ((b & TagRecord.Permission.OVERWRITE_IF_PRESENT.bitMask) == TagRecord.Permission.OVERWRITE_IF_PRESENT.bitMask) {
                            permissionList.add(TagRecord.Permission.OVERWRITE_IF_PRESENT);
                        }

                        List<TlvRecord> subRecord;
                        try {
                            subRecord = tlvCodec.decodeFrom(value, 1);
                        } catch (Exception e) {
                            throw new JustinException(402);
                        }

                        // A value holding zero or several inner TLVs is ignored.
                        if (subRecord.size() == 1) {
                            TlvRecord minorRecord = subRecord.get(0);
                            key = new TagKey(stripLeadingZeros(ByteUtils.longToBytes(minorRecord.getTag())));
                            //If the sub record tag is a known key, skip it
                            if (!isKnownKey(stripLeadingZeros(ByteUtils.longToBytes(minorRecord.getTag())))) {
                                //Skip keys already present
                                skip = false;
                                // The first occurrence of a general-purpose tag wins and later
                                // duplicates are dropped. This also prevents them from replacing
                                // seeded or system entries already stored.
                                for (TagKey onlyKey : records.keySet()) {
                                    if (onlyKey.equals(key)) {
                                        skip = true;
                                        break;
                                    }
                                }
                                // A wrapped record can never take the ID_0, ID_1 or ID_2 key, even
                                // if that system tag appears later in data.
                                if (!Arrays.equals(key.bytes, TagKey.ID_0)
                                        && !Arrays.equals(key.bytes, TagKey.ID_1)
                                        && !Arrays.equals(key.bytes, TagKey.ID_2) && !skip) {
                                    records.put(key, new TagRecord(key, minorRecord.getValue(), permissionList, false));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        log.error("Error adding general purpose tags", ex);
                    }
                }
            }
        }

        // This is checked after the loop, so the system tags may appear in any order.
        if (!records.containsKey(new TagKey(TagKey.ID_0))
                || !records.containsKey(new TagKey(TagKey.ID_1))
                || !records.containsKey(new TagKey(TagKey.ID_2))) {
            throw new JustinException(402);
        }
        return records;
    }



    /**
     * Updates the received {@link ProtocolMessage} removing all the {@link TagKey}s that match
     * the {@link #knownKeys} list.
     *
     * @param message {@link ProtocolMessage} to analyze.
     * @see #knownKeys
     */
    public static void removeKnownKeys(ProtocolMessage message) {
        Set<TagKey> tags = message.getKeys();
        for (TagKey t: tags) {
            for (int i=0; i< knownKeys.size(); i++) {
                if (Arrays.equals(knownKeys.get(i), t.bytes)) {
                    tags.remove(t);
                    break;
                }
            }
        }
    }

    /**
     * Store the version code as binary on {@link TagKey#ID_16}. This is only done when the
     * version code is 1.
     *
     * @param message       {@link ProtocolMessage} where to store the version tag.
     * @param versionCode   Current version.
     */
    public static void addInitialEntry(ProtocolMessage message, int versionCode) {
        // Any version other than 1 leaves the message unchanged.
        if (versionCode != 1) {
            return;
        }
        // Add the protocol version byte as a readable tag
        List<TagRecord.Permission> permissions = new ArrayList<>();
        permissions.add(TagRecord.Permission.READABLE);

        TagKey key = new TagKey(TagKey.ID_16);
        // The value is the version as one byte, {0x01}. ID_16 is a known key, so encode never
        // writes this entry.
        message.addTag(new TagRecord(key, new byte[]{(byte) versionCode}, permissions, false));
    }

    /**
     * Prepares a key for a BLE opening with the given configuration value, used as the protocol
     * version code of {@link #addInitialEntry}.
     *
     * @param message     key to prepare; nothing happens when null.
     * @param versionCode configured version code.
     */
    public static void setKey(ProtocolMessage message, int versionCode) {
        if (message != null) {
            addInitialEntry(message, versionCode);
        }
    }

    /**
     * Check if the specified key have to be filtered.
     *
     * @param key   key candidate to check against.
     * @return  {@code true} if the specified key have to be rejected, {@code false} otherwise.
     */
    private static boolean isKnownKey(byte[] key) {
        boolean reject = false;
        // The loop stops at the first match.
        for (int i=0; i<knownKeys.size() && !reject; i++) {
            byte[] subItem = knownKeys.get(i);
            reject = Arrays.equals(subItem, key);
        }
        return reject;
    }

    /**
     * Remove leading zeros of the specified array of bytes.
     *
     * @param array array of bytes.
     * @return  a new array removing the possible leading zeros. If the original array contains
     *  only zeros, a new one-element array containing the zero is returned.
     */
    private static byte[] stripLeadingZeros(byte[] array) {
        // For example, {0,0,0x01,0x02} becomes {0x01,0x02}. All-zero input and empty input both
        // return {0}. The value -1 means no non-zero byte was found.
        int firstNonZero = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] != 0) {
                firstNonZero = i;
                break;
            }
        }
        if (firstNonZero == -1) {
            return new byte[] {0}; // This is number zero
        } else {
            byte[] result = new byte[array.length - firstNonZero];
            System.arraycopy(array, firstNonZero, result, 0, result.length);
            return result;
        }
    }
}
