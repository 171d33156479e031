package ad.playback;

/**
 * Runs on a wrapper's executor and hands a warning to the listener that the wrapper holds, when it
 * holds one.
 */
public class WarningDispatchTask implements Runnable {
    public final ListenerExecutor listenerExecutor;
    public final String placementId;
    public final String reason;

    public WarningDispatchTask(ListenerExecutor listenerExecutor, String placementId, String reason) {
        this.listenerExecutor = listenerExecutor;
        this.placementId = placementId;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (listenerExecutor.listener != null) {
            listenerExecutor.listener.onWarning(placementId, reason);
        }
    }
}
