package com.oblevex.justinmobile.obscured;

/**
 * Direction of a byte rotation (ByteUtils.rotate).
 */
public enum Direction {
    LEFT,
    RIGHT
}
