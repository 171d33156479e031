package ad.playback;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

/**
 * Stand-in for the Vungle SDK's banner loader (an ad-engine part, not served here): a banner loads
 * like any ad, at its own size.
 */
public class BannerLoader {
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadListener callback) {
        Vungle.loadAd(placementId, adSize, callback);
    }
}
