package ad.mediation;

import ad.playback.LoadListener;

import com.vungle.warren.AdConfig;

/**
 * Stand-in for the mediation adapter's Vungle banner (an ad SDK adapter, not served here): its
 * placement, size, manager and listener. It registers with its manager, and its load results go to
 * the listener through a ForwardingLoadListener.
 */
public class VungleBanner {
    /** The requested ad config. */
    public static class AdSizeConfig {
        private final AdConfig.AdSize adSize;

        public AdSizeConfig(AdConfig.AdSize adSize) {
            this.adSize = adSize;
        }

        public AdConfig.AdSize getAdSize() {
            return adSize;
        }
    }

    /** Placement id. */
    public final String placementId;
    public final AdSizeConfig adSizeConfig;
    public final VungleManager manager;
    /** True while the banner is in use: only then do its play events reach the listener. */
    public boolean inUse = true;
    /** Load callback. */
    public final LoadListener loadListener;
    private final VungleListener listener;

    public VungleBanner(String placementId, AdConfig.AdSize adSize, VungleManager manager, VungleListener listener) {
        this.placementId = placementId;
        this.adSizeConfig = new AdSizeConfig(adSize);
        this.manager = manager;
        this.listener = listener;
        this.loadListener = new ForwardingLoadListener(manager, listener);
        manager.banners.put(placementId, this);
    }

    public static VungleListener getListener(VungleBanner banner) {
        return banner.listener;
    }
}
