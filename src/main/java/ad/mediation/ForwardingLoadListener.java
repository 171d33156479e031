package ad.mediation;

import ad.playback.error.AdError;
import ad.playback.LoadListener;

/**
 * Forwards load results to the listener.
 */
public class ForwardingLoadListener implements LoadListener {

    /**
     * May be null; both callbacks then do nothing.
     */
    public final VungleListener listener;

    public ForwardingLoadListener(VungleManager manager, VungleListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the error's code on; a null listener drops the event.
     */
    @Override
    public void onError(String placementRefId, AdError error) {
        // With a listener set, error must be non-null, because its code is read.
        if (listener != null)
            listener.onAdFailedToLoad(error.code);
    }

    @Override
    public void onAdLoad(String placementRefId) {
        if (listener != null)
            listener.onAdLoaded();

    }
}
