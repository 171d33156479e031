package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK entry point (an ad service, not served here). It serves
 * no ads and opens no connection; initialisation completes at once.
 */
public final class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Status is null here; the SDK passes an InitializationStatus.
        if (listener != null) listener.onInitializationComplete(null);
    }
}
