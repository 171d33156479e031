/*
 * Relays playback events from the ad player to a VungleListener, passing the placement id through
 * unchanged. Start, end, click, leave-application and error each map to one listener call, while
 * reward events and the deprecated three-argument end are dropped.
 */
package ad.mediation;

import ad.playback.error.AdError;
import ad.playback.PlayListener;

/**
 * Forwards play callbacks to the listener.
 */
public class ForwardingPlayListener implements PlayListener {

    /**
     * May be null; every callback then does nothing. Unlike BannerPlayListener, no flag gates the events.
     */
    public final VungleListener listener;

    /**
     * The manager argument is accepted but not stored.
     */
    public ForwardingPlayListener(VungleManager manager, VungleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdStart(String placementRefId) {
        if (listener != null)
            listener.onAdStarted(placementRefId);

    }

    /**
     * Ignored, so an end event is forwarded only by the single-argument onAdEnd.
     */
    @Override
    @Deprecated
    public void onAdEnd(String placementRefId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // Not used
    }

    @Override
    public void onAdEnd(String placementRefId) {
        if (listener != null)
            listener.onAdEnded(placementRefId);
    }

    @Override
    public void onAdClick(String placementRefId) {

        if (listener != null)
            listener.onAdClicked(placementRefId);

    }

    @Override
    public void onAdLeftApplication(String placementRefId) {
        if (listener != null)
            listener.onAdLeftApplication(placementRefId);

    }

    @Override
    public void onAdRewarded(String placementRefId) {
    }

    /**
     * The AdError is not passed on; the listener receives only the placement id.
     */
    @Override
    public void onError(String placementRefId, AdError error) {
        if (listener != null)
            listener.onAdFailedToPlay(placementRefId);
    }
}
