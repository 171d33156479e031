package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's VAST companion ad config (com.mopub:mopub-sdk keeps these members internal):
 * a click opens the click-through URL.
 */
public class VastCompanionAdConfig {
    public String clickThroughUrl;
    public final List<String> clickTrackers = new ArrayList<>();

    /** Opens webViewClickThroughUrl, or without it the click-through URL, for a result on an activity. */
    public void handleClick(Context context, int requestCode, String webViewClickThroughUrl, String dspCreativeId) {
        String url = webViewClickThroughUrl != null ? webViewClickThroughUrl : clickThroughUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
