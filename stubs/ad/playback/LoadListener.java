package ad.playback;

import ad.playback.error.AdError;

/**
 * Stand-in for the Vungle SDK's load callback (an ad-engine part, not served here).
 */
public interface LoadListener {
    void onAdLoad(String placementRefId);

    void onError(String placementRefId, AdError error);
}
