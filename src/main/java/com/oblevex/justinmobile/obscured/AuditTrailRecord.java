package com.oblevex.justinmobile.obscured;

/**
 * Opening result: the lock's status byte and the audit data (Base64 JSON), or null.
 */
public class AuditTrailRecord {
    private final Byte status;
    private final String value;

    public AuditTrailRecord(Byte status, String value) {
        this.status = status;
        this.value = value;
    }

    public int resultCode() {
        return status == null ? -1 : status;
    }

    public Byte getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AuditTrailRecord{status=" + status + ", value=" + value + "}";
    }
}
