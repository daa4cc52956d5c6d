package access.app.sdk.core.api;

/**
 * Server access check before connecting a reader. No endpoint exists in the tree: every request
 * answers -1 ("keep the local check result").
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public interface ApiCallback<T> {
        void onResult(int code, T data, String message);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void requestAccess(String serial, ApiCallback<byte[]> callback) {
        callback.onResult(-1, null, "no access server");
    }
}
