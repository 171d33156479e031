/*
 * Receives the outcome of the ads request that AdPlayTask sends. A failed call is turned into an
 * error code for the request's placement and reported through the dispatcher. A response is not
 * handled on the calling thread; it is passed with this callback to AdResponseTask on
 * ExecutorHolder.executor.
 */
package ad.playback;

import ad.playback.error.AdError;
import ad.playback.network.ApiCallback;
import ad.playback.network.ApiCall;
import ad.playback.network.ApiResponse;
import ad.playback.utility.ExecutorHolder;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.UnknownHostException;

public class AdRequestCallback implements ApiCallback<JsonObject> {
    public final AdManager adManager;
    public final AdLoadCallback adDispatcher;
    public final PlacementRequest placementRequest;
    public final ErrorWarningListener adLoadListener;
    public final long adRequestTime;

    public AdRequestCallback(AdManager adManager, AdLoadCallback adDispatcher, PlacementRequest placementRequest, ErrorWarningListener adLoadListener, long adRequestTime) {
        this.adManager = adManager;
        this.adDispatcher = adDispatcher;
        this.placementRequest = placementRequest;
        this.adLoadListener = adLoadListener;
        this.adRequestTime = adRequestTime;
    }

    @Override
    public void onFailure(ApiCall<JsonObject> apiCall, Throwable th) {
        AdError adError;
        // UnknownHostException is itself an IOException, so it must be tested first. It maps to
        // 11, the same code as any failure that is not an IOException, while every other
        // IOException maps to 20.
        if (th instanceof UnknownHostException) {
            adError = new AdError(11);
        } else if (th instanceof IOException) {
            adError = new AdError(20);
        } else {
            adError = new AdError(11);
        }
        adDispatcher.error(adError, this.placementRequest.placementId, null);
    }

    @Override
    public void onResponse(ApiCall<JsonObject> apiCall, ApiResponse<JsonObject> baseApiResponse) {
        ExecutorHolder.executor.execute(new AdResponseTask(this, baseApiResponse));
    }
}
