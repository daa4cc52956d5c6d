package core.lib.access.engine.session;

/**
 * Requests an access session for a user at a reader. No session endpoint exists in the tree, so
 * every request fails with a reason.
 */
public class SessionClient {
    private static final SessionClient INSTANCE = new SessionClient();

    public interface SessionCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    public static SessionClient getInstance() {
        return INSTANCE;
    }

    public void requestSession(String userId, String bleId, SessionCallback callback) {
        if (callback != null) {
            callback.onFailure("no session server");
        }
    }
}
