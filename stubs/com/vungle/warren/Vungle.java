package com.vungle.warren;

import ad.playback.AdDispatcher;
import ad.playback.AdManager;
import ad.playback.AdPlayTask;
import ad.playback.PlacementRequest;
import ad.playback.model.Advertisement;
import ad.playback.model.Placement;
import ad.playback.LoadListener;
import ad.playback.utility.ExecutorHolder;
import ad.playback.PlayListener;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Vungle SDK's entry point (an ad service, not served here). A load runs AdPlayTask
 * on the SDK's executor against the AdManager given to init, and its result reaches the callback on
 * the main thread; rendering plays the ad at once (start, then end).
 */
public class Vungle {
    public static final String TAG = "Vungle";
    private static volatile AdManager adManager;

    public static void init(AdManager manager) {
        adManager = manager;
    }

    public static boolean isInitialized() {
        return adManager != null;
    }

    public static void loadAd(String placementId, LoadListener callback) {
        loadAd(placementId, AdConfig.AdSize.VUNGLE_DEFAULT, callback);
    }

    /**
     * Nothing checks init here; the Vungle SDK reports an error to the callback before
     * initialisation.
     */
    public static void loadAd(String placementId, AdConfig.AdSize adSize, LoadListener callback) {
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorHolder.executor.execute(new AdPlayTask(adManager, new AdDispatcher(callback, main::post),
                new PlacementRequest(placementId, adSize), System.currentTimeMillis()));
    }

    public static void renderAd(String placementId, PlayListener callback, Placement placement, Advertisement advertisement) {
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId);
    }
}
