package app.nfc;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.hce.HceConnectionCallback;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import com.hid.origo.api.OrigoLorvoTorException;
import com.hid.origo.api.OrigoReaderConnectionInfoType;
import com.hid.origo.api.SessionState;
import com.hid.origo.statistics.StatisticsEvent;
import com.hid.origo.statistics.StatisticsReporter;
import com.hid.origo.statistics.ble.UnlockEvent;
import com.hid.origo.statistics.ble.UnlockEventType;

import decoding.DecodeState;
import lorvotor.MobileKeyList;

import java.util.List;

public class HceSessionListener implements HceConnectionListener {

    private HceSessionObserver sessionCallback;

    private final StatisticsReporter statisticsReporter;
    private final HceConnectionCallback hceConnection;
    private final SessionState sessionState = SessionState.getInstance();

    private static char[] decodingTable;
    private static char tableWidth;

    private static final String LOG_TAG;

    static {
        initTables();
        LOG_TAG = HceSessionListener.class.getSimpleName();
    }

    public HceSessionListener(Context context) {
        this.hceConnection = new HceConnectionCallback(context);
        this.statisticsReporter = sessionState.getStatisticsReporter();
    }

    public void startListening(HceSessionObserver observer){
        this.sessionCallback = observer;
        hceConnection.registerReceiver(this);
    }

    public void stopListening() {
        sessionCallback = null;
        hceConnection.unregisterReceiver();
    }

    @Override
    public void onHceSessionClosed(int i) {
        if (sessionState.isSessionActive()) {
            sessionState.setSessionActive(false);
            sessionState.setSessionClosedTime(System.currentTimeMillis());
            List<String> lorvoTor = MobileKeyList.getKeyIds();
            try {
                sessionCallback.onHceSessionClosed(i);
                statisticsReporter.reportEvent(new UnlockEvent(
                        UnlockEventType.fromOpeningType(null),
                        null,
                        lorvoTor,
                        sessionState.getLorvoTor().getEndpointInfo(),
                        sessionState.getLorvoTor().getLastAuthenticationInfo()));
            } catch (OrigoLorvoTorException e) {
                Log.e(LOG_TAG, decodeData((android.os.Process.getThreadPriority(0) + 20 >> 6) + 32,
                        "",
                        (byte) (89 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern() + e.getMessage());
            }
        }
    }

    @Override
    public void onHceSessionInfo(ReaderConnectionInfoType readerConnectionInfoType) {
        if (sessionState.isSessionActive()) {
            sessionCallback.onReaderConnectionInfo(OrigoReaderConnectionInfoType.readerConnectionInfoType(readerConnectionInfoType));
        }
    }

    @Override
    public void onHceSessionOpened() {
        if (isStale()) {
            sessionState.setSessionActive(true);
            sessionState.setSessionOpenedTime(System.currentTimeMillis());
            sessionCallback.onHceSessionOpened();
            statisticsReporter.startEvent(StatisticsEvent.EventType.UNLOCK);
        }
    }

    private boolean isStale() {
        return System.currentTimeMillis() - sessionState.getLastSessionTime() > 2000L;
    }

    // Decodes an obfuscated string of the given length using the decoding table.
    private static String decodeData(int length, String valueToDecode, byte offset) {
        char[] decodingArray = valueToDecode != null ? valueToDecode.toCharArray() : null;
        synchronized (DecodeState.lock) {
            int index;
            int XOR_KEY = 0x359a;
            int i;
            char[] table = decodingTable;
            char poly = tableWidth;
            char[] data = new char[length];
            int targetLength;
            int startIndex = 0;
            if (length % 2 != 0) {
                targetLength = length - 1;
                data[targetLength] = (char) (decodingArray[targetLength] - offset);
            } else {
                targetLength = length;
            }
            if (targetLength > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < targetLength) {
                    DecodeState.first = decodingArray[DecodeState.index];
                    DecodeState.second = decodingArray[DecodeState.index + 1];
                    if (DecodeState.first == DecodeState.second) {
                        data[DecodeState.index] = (char) (DecodeState.first - offset);
                        data[DecodeState.index + 1] = (char) (DecodeState.second - offset);
                    } else {
                        DecodeState.row1 = DecodeState.first / poly;
                        DecodeState.col1 = DecodeState.first % poly;
                        DecodeState.row2 = DecodeState.second / poly;
                        DecodeState.col2 = DecodeState.second % poly;
                        if (DecodeState.col1 == DecodeState.col2) {
                            DecodeState.row1 = (DecodeState.row1 + poly - 1) % poly;
                            DecodeState.row2 = (DecodeState.row2 + poly - 1) % poly;
                            index = DecodeState.row1 * poly + DecodeState.col1;
                            i = DecodeState.row2 * poly + DecodeState.col2;
                            data[DecodeState.index] = table[index];
                            data[DecodeState.index + 1] = table[i];
                        } else if (DecodeState.row1 == DecodeState.row2) {
                            DecodeState.col1 = (DecodeState.col1 + poly - 1) % poly;
                            DecodeState.col2 = (DecodeState.col2 + poly - 1) % poly;
                            index = DecodeState.row1 * poly + DecodeState.col1;
                            i = DecodeState.row2 * poly + DecodeState.col2;
                            data[DecodeState.index] = table[index];
                            data[DecodeState.index + 1] = table[i];
                        } else {
                            index = DecodeState.row1 * poly + DecodeState.col2;
                            i = DecodeState.row2 * poly + DecodeState.col1;
                            data[DecodeState.index] = table[index];
                            data[DecodeState.index + 1] = table[i];
                        }
                    }
                    DecodeState.index += 2;

                }
            }
            while (startIndex < length) {
                data[startIndex] = (char) (data[startIndex] ^ XOR_KEY);
                startIndex++;
            }
            return new String(data);
        }
    }

    static void initTables() {
        decodingTable = new char[] {};
        tableWidth = '\u0005';
    }
}
