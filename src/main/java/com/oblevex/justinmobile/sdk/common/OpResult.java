package com.oblevex.justinmobile.sdk.common;

/**
 * Classifies the status byte a lock reports at the end of an opening.
 * Status 2 is an opening (the app treats resultCode 2 as opened); 1 is a lock-side error and 5 an
 * invalid key, both reported as errors (414, 402); 0 carries no result; every other status is a
 * refusal by the lock.
 */
public class OpResult {

    public enum Group {
        ACCEPTED,
        REJECTED,
        ERROR,
        INVALID_KEY,
        UNKNOWN
    }

    public static Group getGroup(int status) {
        switch (status) {
            case 2:
                return Group.ACCEPTED;
            case 1:
                return Group.ERROR;
            case 5:
                return Group.INVALID_KEY;
            case 0:
                return Group.UNKNOWN;
            default:
                return Group.REJECTED;
        }
    }
}
