package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's VAST icon config (com.mopub:mopub-sdk keeps these members internal): a click
 * opens the icon's click-through URI.
 */
public class VastIconConfig {
    public String clickThroughUri;
    public final List<String> clickTrackingUris = new ArrayList<>();

    /** Opens webViewClickThroughUrl, or without it the click-through URI. */
    public void handleClick(Context context, String webViewClickThroughUrl, String dspCreativeId) {
        String url = webViewClickThroughUrl != null ? webViewClickThroughUrl : clickThroughUri;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
