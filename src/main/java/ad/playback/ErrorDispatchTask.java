package ad.playback;

/**
 * Runs on a wrapper's executor and hands an error to the listener that the wrapper holds, when it
 * holds one.
 */
public class ErrorDispatchTask implements Runnable {
    public final ListenerExecutor listenerExecutor;
    public final String placementId;
    public final String error;

    public ErrorDispatchTask(ListenerExecutor listenerExecutor, String placementId, String error) {
        this.listenerExecutor = listenerExecutor;
        this.placementId = placementId;
        this.error = error;
    }

    @Override
    public void run() {
        if (listenerExecutor.listener != null) {
            listenerExecutor.listener.onError(placementId, error);
        }
    }
}
