/*
 * Holds one tag entry: its key, its raw value bytes, a list of permissions and a system flag.
 * Permission gives each right a distinct single-bit mask so that several can be packed into one
 * byte; for example, WRITABLE and READABLE combine as 0x08 | 0x04 = 0x0C. Equality compares the
 * key, the value contents, the permissions and the system flag.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;
import java.util.List;

public class TagRecord {

    public enum Permission {
        //A tag with the WRITE_WITHOUT_SECURITY permission is writeable without any security measure.
        WRITE_WITHOUT_SECURITY((byte) 0x20),
        READ_WITHOUT_SECURITY((byte) 0x10),
        WRITABLE((byte) 0x08),
        READABLE((byte) 0x04),
        REMOVE_IF_ABSENT((byte) 0x02),
        OVERWRITE_IF_PRESENT((byte) 0x01);

        public byte bitMask;

        Permission(byte mask) {
            this.bitMask = mask;
        }
    }

    private TagKey tagId;
    private byte[] value;
    private List<Permission> permissions;
    private boolean system;

    public TagRecord(TagKey tagId, byte[] value, List<Permission> permissions, boolean system) {
        this.tagId = tagId;
        this.value = value;
        this.permissions = permissions;
        this.system = system;
    }

    /**
     * Two records whose tag ids are both null count as equal on that field, and value arrays are
     * compared by content rather than by reference.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof TagRecord)) {
            return false;
        } else {
            boolean equals1 = this.tagId == null ? ((TagRecord) object).getTagId() == null : this.tagId.equals(((TagRecord) object).getTagId());
            if (!equals1) {
                return false;
            }
            boolean equals3 = Arrays.equals(this.value, ((TagRecord) object).getValue());
            if (!equals3) {
                return false;
            }
            // A null permissions list matches only another null list; when both lists are present,
            // ListUtils.sameElements decides.
            if (this.permissions == null && ((TagRecord) object).getPermissions() != null) {
                return false;
            }
            if (this.permissions != null && ((TagRecord) object).getPermissions() == null) {
                return false;
            }
            if (this.permissions != null && ((TagRecord) object).getPermissions() != null) {
                boolean equals2 = ListUtils.sameElements(this.permissions, ((TagRecord) object).getPermissions());
                if (!equals2) {
                    return false;
                }
            }
            return this.system == ((TagRecord) object).isSystem();
        }
    }

    public TagKey getTagId() {
        return tagId;
    }

    public List<Permission> getPermissions() {
        return this.permissions;
    }

    public boolean isSystem() {
        return this.system;
    }

    public String getValueHex() {
        return ByteUtils.bytesToHex(this.value);
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this record.
     */
    public byte[] getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // A null value prints as empty after the dash, and each permission is then appended in
        // list order as " (NAME)".
        StringBuilder sb = new StringBuilder(this.tagId.toString() + "-" + (this.value == null ? "" : ByteUtils.bytesToHex(this.value)));
        for (TagRecord.Permission permission : this.permissions) {
            sb.append(" (");
            sb.append(permission.name());
            sb.append(")");
        }
        return sb.toString();
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
