package com.oblevex.justinmobile.obscured;

/**
 * @brief Decode status flags
 */
public class StatusFlags {
    /**
     * Value of the flags status byte in the advertising data.
     */
    private final byte flags;

    /**
     * Instantiates the wrapper for the flags status byte in the advertising data.
     * @param flags Value of the flags status byte in the advertising data.
     */
    public StatusFlags(byte flags) {
        // Only this one byte is kept; each getter tests a single bit of it.
        this.flags = flags;
    }

    /**
     * Returns the proximity status encoded in bit 0 of the status flags.
     * @return The proximity status encoded in the status flags.
     */
    public Proximity getProximity() {
        // Set bit gives REMOTE, clear bit gives NEAR.
        return BitUtils.isBitSet(flags, 0x00) ? Proximity.REMOTE : Proximity.NEAR;
    }

    /**
     * Returns whether the linked bit (bit 1) of the status flags is set.
     * @return Whether the lock is linked.
     */
    public boolean isLinked() {
        return BitUtils.isBitSet(flags, 0x01);
    }

    /**
     * MessageState and RfState are not read anywhere in this class.
     */
    public enum MessageState {
        NO_MESSAGES,
        WITH_MESSAGES
    }

    public enum RfState {
        RF3_OFF,
        RF3_INI,
        RF3_LINK,
        RF3_LOST
    }

    /**
     * Possible proximity states reported in the status flags.
     */
    public enum Proximity {
        NEAR,

        REMOTE
    }
}
