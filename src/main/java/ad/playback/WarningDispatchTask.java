package ad.playback;

/**
 * Forwards a warning to the listener's executor, but only when that target has a listener.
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
        AdListener2 listener = listenerExecutor.listener;
        String placementId = this.placementId;
        String reason = this.reason;
        ListenerExecutor target = (ListenerExecutor) listener;
        if (target.listener != null) {
            // The task re-posts a new copy of itself onto the target executor.
            target.executor.execute(new WarningDispatchTask(target, placementId, reason));
        }
    }
}
