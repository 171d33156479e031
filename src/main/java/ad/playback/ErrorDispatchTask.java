package ad.playback;

/**
 * Forwards an error to the listener's executor, but only when that target has a listener.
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
        AdListener2 listener = listenerExecutor.listener;
        String placementId = this.placementId;
        String error = this.error;
        // Casting the listener to ListenerExecutor fails if it is any other type.
        ListenerExecutor target = (ListenerExecutor) listener;
        if (target.listener != null) {
            target.executor.execute(new ErrorDispatchTask(target, placementId, error));
        }
    }
}
