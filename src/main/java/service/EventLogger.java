/*
 * Keeps one shared, in-memory record of reported events and status reports, plus the latest access
 * settings for each site. report and reportStatus both pass through add. add copies the caller's
 * extras into a new map, then sets kind, eventType, eventId and time on it, so an extra that uses
 * one of those keys is overwritten. getEvents returns a copy of the list, so callers can't change
 * the stored events.
 */
package service;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AcLogger;

/**
 * Records the SDK's events and status reports, newest last.
 */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();
    private final List<HashMap<String, Object>> events = new ArrayList<>();
    private final HashMap<String, HashMap> accessSettings = new HashMap<>();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public synchronized void updateAccessSettings(String siteId, HashMap settings) {
        accessSettings.put(siteId, settings);
    }

    public synchronized void report(int eventType, String eventId, HashMap<String, Object> extra) {
        add("event", eventType, eventId, extra);
    }

    public synchronized void reportStatus(int eventType, String eventId, HashMap<String, Object> extra) {
        add("status", eventType, eventId, extra);
    }

    /**
     * Only the synchronized report methods call this, so the append to events happens while the
     * instance lock is held.
     */
    private void add(String kind, int eventType, String eventId, HashMap<String, Object> extra) {
        HashMap<String, Object> e = new HashMap<>();
        if (extra != null) e.putAll(extra);
        e.put("kind", kind);
        e.put("eventType", eventType);
        e.put("eventId", eventId);
        e.put("time", System.currentTimeMillis());
        events.add(e);
        AcLogger.info("EventLogger", kind + " " + eventType + " " + eventId);
    }

    public synchronized List<HashMap<String, Object>> getEvents() {
        return new ArrayList<>(events);
    }
}
