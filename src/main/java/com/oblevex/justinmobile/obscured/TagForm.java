package com.oblevex.justinmobile.obscured;

/**
 * TLV tag form, bit 5 of the first tag byte.
 */
public enum TagForm {
    Primitive(0),
    Constructed(1);

    private final int value;

    TagForm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
