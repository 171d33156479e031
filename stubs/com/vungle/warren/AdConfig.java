package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's ad config (an ad service, not served here): the ad size.
 */
public class AdConfig {
    public enum AdSize {
        VUNGLE_DEFAULT("default"), VUNGLE_MREC("mrec"), BANNER("banner"), BANNER_SHORT("banner_short"),
        BANNER_LEADERBOARD("banner_leaderboard");

        private final String name;

        AdSize(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static boolean isBannerAdSize(AdSize adSize) {
            return adSize == BANNER || adSize == BANNER_SHORT || adSize == BANNER_LEADERBOARD;
        }
    }

    private final AdSize adSize;

    public AdConfig() {
        this(AdSize.VUNGLE_DEFAULT);
    }

    public AdConfig(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
