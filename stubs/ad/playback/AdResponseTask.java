package ad.playback;

import ad.playback.error.AdError;
import ad.playback.model.Advertisement;
import ad.playback.network.ApiResponse;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Vungle SDK's ads-response handler (an ad-engine part, not served here): an "ad"
 * in a successful reply is stored and made ready; otherwise the load fails with error 1 (no ad).
 */
public class AdResponseTask implements Runnable {
    public final AdRequestCallback callback;
    public final ApiResponse<JsonObject> response;

    public AdResponseTask(AdRequestCallback callback, ApiResponse<JsonObject> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String placementId = callback.placementRequest.placementId;
        JsonObject body = response.isSuccessful() ? response.body : null;
        if (body == null || !body.has("ad")) {
            AdManager.setLoading(callback.adManager, placementId, false);
            callback.adDispatcher.error(new AdError(1), placementId, null);
            return;
        }
        Advertisement advertisement = new Advertisement(body.getAsJsonObject("ad"));
        advertisement.adRequestStartTime = callback.adRequestTime;
        AdManager.downloadAd(callback.adManager, callback.placementRequest, advertisement, callback.adDispatcher);
    }
}
