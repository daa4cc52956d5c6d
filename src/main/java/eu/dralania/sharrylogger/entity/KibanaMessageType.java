/*
 * Wraps the message text of a log entry in a small value type. Shared constants cover the fixed
 * messages, and the public constructor accepts any other text. Equality and hash code depend only
 * on the text, and toString returns it unchanged, so an instance prints and compares like the
 * string it carries.
 */
package eu.dralania.sharrylogger.entity;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * The message of a log entry: a free text, or one of the named constants below. Two instances with
 * the same text are equal, so callers compare against the constants with ==.
 */
public class KibanaMessageType {
    /**
     * Each constant's text, not its field name, is what getMessage and toString return and what
     * equals compares, so editing a text changes which instances equal that constant.
     */
    public static final KibanaMessageType AccessAnotherUserCard = new KibanaMessageType("Access another user card");
    public static final KibanaMessageType AccessCardIsAtAnotherDevice = new KibanaMessageType("Access card is at another device");
    public static final KibanaMessageType AccessCardIsNotActive = new KibanaMessageType("Access card is not active");
    public static final KibanaMessageType AccessCardIsRevoked = new KibanaMessageType("Access card is revoked");
    public static final KibanaMessageType AccessErrorSeosSDK = new KibanaMessageType("Access error Seos SDK");
    public static final KibanaMessageType AccessExpectingCard = new KibanaMessageType("Access expecting card");
    public static final KibanaMessageType AccessExpectingCardFailedAfterTimeout = new KibanaMessageType("Access expecting card failed after timeout");
    public static final KibanaMessageType AccessFailedGenerateCardApiError = new KibanaMessageType("Access failed generate card API error");
    public static final KibanaMessageType AccessFailedOpen = new KibanaMessageType("Access failed open");
    public static final KibanaMessageType AccessNetworkError = new KibanaMessageType("Access network error");
    public static final KibanaMessageType AccessOpened = new KibanaMessageType("Access opened");
    public static final KibanaMessageType AccessReadyToGenerateCard = new KibanaMessageType("Access ready to generate card");
    public static final KibanaMessageType AccessScanning = new KibanaMessageType("Access scanning");
    public static final KibanaMessageType AccessSeosUpdated = new KibanaMessageType("Access Seos updated");
    public static final KibanaMessageType AccessSeosUpdatedNoCard = new KibanaMessageType("Access Seos updated no card");
    public static final KibanaMessageType AccessStoppedScanning = new KibanaMessageType("Access stopped scanning");
    public static final KibanaMessageType AccessUserTriggeredIssueCard = new KibanaMessageType("Access user triggered issue card");
    public static final KibanaMessageType ApiFailedCommunicate = new KibanaMessageType("API failed communicate");
    public static final KibanaMessageType ApiFailedParseResponse = new KibanaMessageType("API failed parse response");
    public static final KibanaMessageType ApiOffline = new KibanaMessageType("API offline");
    public static final KibanaMessageType AppLaunched = new KibanaMessageType("App launched");
    public static final KibanaMessageType BleIsNotAllowed = new KibanaMessageType("BLE is not allowed");
    public static final KibanaMessageType BleTurnedOff = new KibanaMessageType("BLE turned off");
    public static final KibanaMessageType BleTurnedOn = new KibanaMessageType("BLE turned on");
    public static final KibanaMessageType NfcIsNotSupported = new KibanaMessageType("NFC is not supported");
    public static final KibanaMessageType NfcTurnedOff = new KibanaMessageType("NFC turned off");
    public static final KibanaMessageType NfcTurnedOn = new KibanaMessageType("NFC turned on");
    public static final KibanaMessageType NotificationReceivedNotValidRemoteNotification = new KibanaMessageType("Notification received not valid remote notification");
    public static final KibanaMessageType NotificationReceivedRemoteNotification = new KibanaMessageType("Notification received remote notification");
    public static final KibanaMessageType NotificationRegisteringDeviceToken = new KibanaMessageType("Notification registering device token");
    public static final KibanaMessageType RequestTimeline = new KibanaMessageType("Request timeline");

    /**
     * Never reassigned after construction, so equals and hashCode stay stable while an instance is
     * a hash set member or map key.
     */
    @NonNull
    private final String message;

    /**
     * Free-text messages come from here. new KibanaMessageType("App launched") is equal to
     * AppLaunched under equals, yet it is a different object, so an == check against the constant
     * is false for it.
     */
    public KibanaMessageType(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test returns false for null and for other types, including a plain String
        // with the same text. A subclass instance with equal text counts as equal.
        return other instanceof KibanaMessageType && message.equals(((KibanaMessageType) other).message);
    }

    @Override
    public int hashCode() {
        // Built from the text alone, matching equals; Objects.hash of a single value gives 31 plus
        // that value's hashCode.
        return Objects.hash(message);
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the bare text, so string concatenation and logging print the message itself.
        return message;
    }
}
