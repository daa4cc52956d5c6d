// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import com.hid.origo.statistics.StatisticsReporter;

/** State of the current NFC (HCE) session, shared process-wide. */
public class SessionState {
    private static final SessionState INSTANCE = new SessionState();

    private final StatisticsReporter statisticsReporter = new StatisticsReporter();
    private boolean sessionActive;
    private long sessionOpenedTime;
    private long sessionClosedTime;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public StatisticsReporter getStatisticsReporter() {
        return statisticsReporter;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public void setSessionOpenedTime(long time) {
        this.sessionOpenedTime = time;
    }

    public void setSessionClosedTime(long time) {
        this.sessionClosedTime = time;
    }

    /** When the last session opened or closed, whichever is later. */
    public long getLastSessionTime() {
        return Math.max(sessionOpenedTime, sessionClosedTime);
    }

    /** The mobile keys part of the SDK. */
    public e_2 getLorvoTor() {
        return f_2.g().j();
    }
}
