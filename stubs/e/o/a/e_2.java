package e.o.a;

import ad.playback.p0;

import com.vungle.warren.AdConfig;

/**
 * Stand-in for the mediation adapter's Vungle banner (an ad SDK adapter, not served here): its
 * placement, size, manager and listener. It registers with its manager, and its load results go to
 * the listener through a g_2.
 */
public class e_2 {
    /** The requested ad config. */
    public static class AdSizeConfig {
        private final AdConfig.AdSize adSize;

        public AdSizeConfig(AdConfig.AdSize adSize) {
            this.adSize = adSize;
        }

        public AdConfig.AdSize a() {
            return adSize;
        }
    }

    /** Placement id. */
    public final String a_3;
    public final AdSizeConfig e_3;
    public final i_2 h;
    /** True while the banner is in use: only then do its play events reach the listener. */
    public boolean i = true;
    /** Load callback. */
    public final p0 k;
    private final f_2 listener;

    public e_2(String placementId, AdConfig.AdSize adSize, i_2 manager, f_2 listener) {
        this.a_3 = placementId;
        this.e_3 = new AdSizeConfig(adSize);
        this.h = manager;
        this.listener = listener;
        this.k = new g_2(manager, listener);
        manager.banners.put(placementId, this);
    }

    public static f_2 a(e_2 banner) {
        return banner.listener;
    }
}
