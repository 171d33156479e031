package ad.mediation;

import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import ad.playback.BannerLoader;

/**
 * Carries on a banner request once SDK initialization finishes. Success loads the placement; an
 * error drops the banner and reports a load failure.
 */
public class BannerInitializationListener implements VungleInitializer.InitializationListener {

    public final VungleBanner banner;

    public BannerInitializationListener(VungleBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onInitializeSuccess() {
        Log.d("e", "loadBanner:" + banner);
        // Banner sizes load through BannerLoader.loadBanner; all other sizes through Vungle.loadAd.
        if (AdConfig.AdSize.isBannerAdSize(banner.adSizeConfig.getAdSize())) {
            BannerLoader.loadBanner(banner.placementId, banner.adSizeConfig.getAdSize(), banner.loadListener);
        } else {
            Vungle.loadAd(banner.placementId, banner.loadListener);
        }
    }

    @Override
    public void onInitializeError(String errorMessage) {
        Log.d("e", "SDK init failed: " + banner);

        VungleListener listener = VungleBanner.getListener(banner);
        // manager.removeBanner runs on every init failure, even when no listener is notified.
        banner.manager.removeBanner(banner.placementId);
        // Code 0 is passed as the load error. A banner that is no longer in use gets no report.
        if (banner.inUse && listener != null) {
            listener.onAdFailedToLoad(0);
        }
    }
}
