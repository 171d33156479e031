package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad type (com.mopub:mopub-sdk keeps the member used here internal).
 */
public interface MoPubAd {
    AdViewController getAdViewController();
}
