package ad.playback;

import ad.playback.error.AdError;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Vungle SDK's load dispatcher (an ad-engine part, not served here): hands load
 * results to the listener on the listener's executor; with no listener they are dropped.
 */
public class AdDispatcher implements AdLoadCallback {
    public final LoadListener listener;
    public final Executor executor;

    public AdDispatcher(LoadListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void onAdLoad(String placementId) {
        if (listener != null) executor.execute(() -> listener.onAdLoad(placementId));
    }

    @Override
    public void error(AdError error, String placementId, String message) {
        if (listener != null) executor.execute(() -> listener.onError(placementId, error));
    }
}
