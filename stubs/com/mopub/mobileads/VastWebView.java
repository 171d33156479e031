package com.mopub.mobileads;

/**
 * Stand-in for MoPub's VAST web view (com.mopub:mopub-sdk keeps this type internal): only its click
 * listener type.
 */
public class VastWebView {
    public interface VastWebViewClickListener {
        void onVastWebViewClick();
    }
}
