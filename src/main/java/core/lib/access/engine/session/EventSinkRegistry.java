/*
 * Keeps one shared copy-on-write list of event sinks that registration only adds to. A null sink
 * is skipped, and so is one already present by equals, so each sink is held once.
 */
package core.lib.access.engine.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.EventSink;

/**
 * Registered event sinks (null registrations are ignored).
 */
public class EventSinkRegistry {
    private static final EventSinkRegistry INSTANCE = new EventSinkRegistry();
    private final List<EventSink> sinks = new CopyOnWriteArrayList<>();

    public static EventSinkRegistry getInstance() {
        return INSTANCE;
    }

    public void register(EventSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }
}
