/*
 * Holds one TLV entry as a tag class, a tag form, a numeric tag and the value bytes, with the
 * length taken from the value array.
 */
package com.oblevex.justinmobile.obscured;

public class TlvRecord {
    private TagClass tagClass;
    private TagForm tagType;
    private long tag;
    private byte[] value;

    /**
     * The short form uses the Private class and the Primitive form by default.
     */
    public TlvRecord(long tag, byte[] value) {
        this(TagClass.Private, TagForm.Primitive, tag, value);
    }

    public TlvRecord(TagClass tagClass, TagForm tagType, long tag, byte[] value) {
        this.tagClass = tagClass;
        this.tagType = tagType;
        this.tag = tag;
        this.value = value;
    }

    public int getLength() {
        return this.value.length;
    }

    public long getTag() {
        return this.tag;
    }

    public TagClass getTagClass() {
        return tagClass;
    }

    public TagForm getTagType() {
        return tagType;
    }

    public byte[] getValue() {
        return this.value;
    }
}
