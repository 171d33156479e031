package ad.playback;

import ad.playback.error.AdError;

/**
 * Stand-in for the Vungle SDK's load result callback (an ad-engine part, not served here).
 */
public interface AdLoadCallback {
    void onAdLoad(String placementId);

    void error(AdError error, String placementId, String message);
}
