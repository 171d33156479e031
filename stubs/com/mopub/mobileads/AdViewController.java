package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for MoPub's ad view controller (com.mopub:mopub-sdk keeps these members internal): its
 * ad, the local extras and the main-thread handler.
 */
public class AdViewController {
    private final MoPubAd moPubAd;
    /** Local extras; null when none were set. */
    public Map<String, Object> localExtras;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdViewController(MoPubAd moPubAd) {
        this.moPubAd = moPubAd;
    }

    public MoPubAd getMoPubAd() {
        return moPubAd;
    }
}
