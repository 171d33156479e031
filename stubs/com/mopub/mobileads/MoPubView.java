package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's banner view (com.mopub:mopub-sdk keeps the member used here internal): a
 * frame with its controller.
 */
public class MoPubView extends FrameLayout implements MoPubAd {
    private final AdViewController adViewController = new AdViewController(this);

    public MoPubView(Context context) {
        super(context);
    }

    @Override
    public AdViewController getAdViewController() {
        return adViewController;
    }
}
