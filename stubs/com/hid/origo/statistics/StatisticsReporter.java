// Stand-in for the HID Origo SDK's usage statistics, because the vendor SDK is not public. Events are
// kept in memory; nothing is sent.
package com.hid.origo.statistics;

import java.util.ArrayList;
import java.util.List;

/** Collects started and reported events. */
public class StatisticsReporter {
    private final List<StatisticsEvent.EventType> startedEvents = new ArrayList<>();
    private final List<StatisticsEvent> reportedEvents = new ArrayList<>();

    public void startEvent(StatisticsEvent.EventType type) {
        startedEvents.add(type);
    }

    public void reportEvent(StatisticsEvent event) {
        reportedEvents.add(event);
    }

    public List<StatisticsEvent> getReportedEvents() {
        return new ArrayList<>(reportedEvents);
    }
}
