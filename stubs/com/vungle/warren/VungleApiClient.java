package com.vungle.warren;

import ad.playback.network.ApiCall;
import ad.playback.network.HttpApiCall;

import android.os.Build;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Vungle SDK's API client (an ad service, not served here): the request parts
 * AdPlayTask reads, and an ads call that reaches no network (see HttpApiCall).
 */
public class VungleApiClient {
    /** The ads call: user agent, endpoint and request body give a call to enqueue. */
    public interface AdsApi {
        ApiCall<JsonObject> ads(String userAgent, String url, JsonObject body);
    }

    /** User agent. */
    public static String userAgent = "VungleDroid/" + Build.VERSION.RELEASE;
    /** Ads endpoint, null until the config is read. */
    public String adsEndpoint;
    /** The app block. */
    public JsonObject appBody;
    public AdsApi adsApi = (userAgent, url, body) -> new HttpApiCall<>(url, body);

    /** The device block. */
    public JsonObject getDeviceBody() {
        JsonObject device = new JsonObject();
        device.addProperty("make", Build.MANUFACTURER);
        device.addProperty("model", Build.MODEL);
        device.addProperty("osv", Build.VERSION.RELEASE);
        device.addProperty("os", "android");
        return device;
    }

    /** A new user block: nothing is known of the user here. */
    public JsonObject getUserBody() {
        return new JsonObject();
    }
}
