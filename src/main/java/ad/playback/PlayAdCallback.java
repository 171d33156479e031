/*
 * Callback for a play-time ad request. It keeps the play request, the placement, the stored
 * advertisement and the shouldRenderAd flag that later decide what gets rendered. Both outcomes
 * move work onto ExecutorHolder.executor: a failure runs AdRenderTask, and a response, whatever
 * its status, runs AdResponseRenderer. Both tasks read these fields.
 */
package ad.playback;

import ad.playback.model.Advertisement;
import ad.playback.model.Placement;
import ad.playback.network.ApiCallback;
import ad.playback.network.ApiCall;
import ad.playback.network.ApiResponse;
import ad.playback.utility.ExecutorHolder;

import com.vungle.warren.PlayRequest;

import com.google.gson.JsonObject;

public class PlayAdCallback implements ApiCallback<JsonObject> {
    public final PlayRequest playRequest;
    public final boolean shouldRenderAd;
    public final Placement placement;
    public final Advertisement advertisement;

    public PlayAdCallback(PlayRequest playRequest, boolean shouldRenderAd, Placement placement, Advertisement advertisement) {
        this.playRequest = playRequest;
        this.shouldRenderAd = shouldRenderAd;
        this.placement = placement;
        this.advertisement = advertisement;
    }

    @Override
    public void onFailure(ApiCall<JsonObject> apiCall, Throwable error) {
        ExecutorHolder.executor.execute(new AdRenderTask(this));
    }

    @Override
    public void onResponse(ApiCall<JsonObject> apiCall, ApiResponse<JsonObject> response) {
        ExecutorHolder.executor.execute(new AdResponseRenderer(this, response));
    }
}
