/*
 * Callback that receives a single boolean saying whether the operation succeeded.
 */
package access;

public interface RemoveResultListener {
    void onResult(boolean success);
}
