package ad.mediation;

import android.util.Log;

import ad.playback.error.AdError;
import ad.playback.PlayListener;

/**
 * Relays play callbacks from the banner to its listener, only while banner.inUse is true.
 */
public class BannerPlayListener implements PlayListener {

    /**
     * The banner whose inUse flag, listener and manager every callback reads.
     */
    public final VungleBanner banner;

    public BannerPlayListener(VungleBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdStart(String placementRefId) {

        // The listener is looked up again on each callback rather than cached.
        VungleListener listener = VungleBanner.getListener(banner);
        // Once inUse is false, events go nowhere, so a released banner never reaches a listener.
        if (banner.inUse && listener != null) {
            listener.onAdStarted(placementRefId);
        }
    }

    /**
     * Deprecated overload; end events arrive through onAdEnd(String).
     */
    @Override
    @Deprecated
    public void onAdEnd(String placementRefId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // Not used
    }

    @Override
    public void onAdEnd(String placementRefId) {
        VungleListener listener = VungleBanner.getListener(banner);
        if (banner.inUse && listener != null) {
            listener.onAdEnded(placementRefId);
        }
    }

    @Override
    public void onAdClick(String placementRefId) {
        VungleListener listener = VungleBanner.getListener(banner);
        if (banner.inUse && listener != null) {
            listener.onAdClicked(placementRefId);
        }
    }

    @Override
    public void onAdLeftApplication(String placementRefId) {
        VungleListener listener = VungleBanner.getListener(banner);
        if (banner.inUse && listener != null) {
            listener.onAdLeftApplication(placementRefId);
        }
    }

    /**
     * Banners get no reward callback, so the event is dropped here.
     */
    @Override
    public void onAdRewarded(String placementRefId) {
    }

    @Override
    public void onError(String placementRefId, AdError error) {
        Log.d("e", "Ad play failed:" + banner);

        VungleListener listener = VungleBanner.getListener(banner);
        // manager.removeBanner runs on every error, before and regardless of the listener check.
        banner.manager.removeBanner(banner.placementId);
        // Only the placement ID reaches the listener; the AdError is not passed on.
        if (banner.inUse && listener != null) {
            listener.onAdFailedToPlay(placementRefId);
        }
    }
}
