package ad.playback;

import com.vungle.warren.AdConfig;

/**
 * Stand-in for the Vungle SDK's load request (an ad-engine part, not served here): which placement,
 * at which size.
 */
public class PlacementRequest {
    public final String placementId;
    public final AdConfig.AdSize adSize;

    public PlacementRequest(String placementId, AdConfig.AdSize adSize) {
        this.placementId = placementId;
        this.adSize = adSize;
    }
}
