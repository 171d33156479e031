package com.mopub.network;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MoPub's tracking requests (com.mopub:mopub-sdk keeps this internal). There is no
 * network: the tracker URLs, with their VAST macros filled in, wait in the outbox.
 */
public class TrackingRequest {
    public static final List<String> outbox = new CopyOnWriteArrayList<>();

    /** Fills [ERRORCODE], [CONTENTPLAYHEAD] (hh:mm:ss.mmm) and [ASSETURI] (encoded) into each tracker. */
    public static void makeVastTrackingHttpRequest(List<String> trackers, String errorCode, Integer contentPlayHead,
                                                   String assetUri, Context context) {
        for (String tracker : trackers) {
            String url = tracker;
            if (errorCode != null) url = url.replace("[ERRORCODE]", errorCode);
            if (contentPlayHead != null) {
                int ms = contentPlayHead;
                url = url.replace("[CONTENTPLAYHEAD]", String.format(Locale.US, "%02d:%02d:%02d.%03d",
                        ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000));
            }
            if (assetUri != null) url = url.replace("[ASSETURI]", Uri.encode(assetUri));
            outbox.add(url);
        }
    }
}
