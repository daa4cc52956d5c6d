// Stand-in for the HID Origo SDK's usage statistics, because the vendor SDK is not public. Events are
// kept in memory; nothing is sent.
package com.hid.origo.statistics.ble;

import com.hid.origo.statistics.StatisticsEvent;

import java.util.List;

/** One unlock: how, with which keys, from which endpoint. */
public class UnlockEvent extends StatisticsEvent {
    private final UnlockEventType unlockType;
    private final String readerName;
    private final List<String> keyIds;
    private final String endpointInfo;
    private final long lastAuthenticationInfo;

    public UnlockEvent(UnlockEventType unlockType, String readerName, List<String> keyIds, String endpointInfo,
                       long lastAuthenticationInfo) {
        super(EventType.UNLOCK);
        this.unlockType = unlockType;
        this.readerName = readerName;
        this.keyIds = keyIds;
        this.endpointInfo = endpointInfo;
        this.lastAuthenticationInfo = lastAuthenticationInfo;
    }

    public UnlockEventType getUnlockType() {
        return unlockType;
    }

    public List<String> getKeyIds() {
        return keyIds;
    }
}
