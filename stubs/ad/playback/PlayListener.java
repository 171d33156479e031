package ad.playback;

import ad.playback.error.AdError;

/**
 * Stand-in for the Vungle SDK's play callback (an ad-engine part, not served here).
 */
public interface PlayListener {
    void onAdStart(String placementRefId);

    @Deprecated
    void onAdEnd(String placementRefId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdEnd(String placementRefId);

    void onAdClick(String placementRefId);

    void onAdLeftApplication(String placementRefId);

    void onAdRewarded(String placementRefId);

    void onError(String placementRefId, AdError error);
}
