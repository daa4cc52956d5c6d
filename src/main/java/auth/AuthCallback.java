package auth;

/**
 * Told when the Suprema SDK finished starting.
 */
public interface AuthCallback {
    void onInitialized(boolean success);
}
