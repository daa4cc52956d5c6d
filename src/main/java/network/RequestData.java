package network;

/** The body of a request to the mobile-keys back-end. */
public interface RequestData {
    String body();
}
