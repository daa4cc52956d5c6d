// Stand-in for the HID Origo SDK's usage statistics, because the vendor SDK is not public. Events are
// kept in memory; nothing is sent.
package com.hid.origo.statistics;

/** A statistics event. */
public class StatisticsEvent {
    public enum EventType {
        UNLOCK
    }

    private final EventType type;

    public StatisticsEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
