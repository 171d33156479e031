package ad.playback;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Vungle SDK's listener wrapper (an ad-engine part, not served here): a listener
 * and the executor its events run on.
 */
public class ListenerExecutor implements ErrorWarningListener {
    public final ErrorWarningListener listener;
    public final Executor executor;

    public ListenerExecutor(ErrorWarningListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void onError(String placementId, String error) {
        executor.execute(new ErrorDispatchTask(this, placementId, error));
    }

    @Override
    public void onWarning(String placementId, String reason) {
        executor.execute(new WarningDispatchTask(this, placementId, reason));
    }
}
