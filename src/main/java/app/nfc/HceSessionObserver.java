package app.nfc;

import com.hid.origo.api.OrigoReaderConnectionInfoType;

/**
 * Interface used to register for HCE related changes.
 */
public interface HceSessionObserver {

    /**
     * Invoked when information about the reader has been received.
     *
     * @param origoReaderConnectionInfoType {@link OrigoReaderConnectionInfoType} information about the reader.
     */
    void onReaderConnectionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType);

    /**
     * Invoked when a NFC session has been closed.
     *
     * @param i The value reported by the HCE connection.
     */
    void onHceSessionClosed(int i);

    /**
     * Invoked when a NFC session has been opened.
     */
    void onHceSessionOpened();
}
