/*
 * Runs after a play-time ad request has succeeded at the transport level, and then renders an ad
 * or reports an error. A successful response with an "ad" object is parsed into a replacement
 * advertisement, which is configured with the play request's config and saved through job 0 on the
 * play request's repository. When shouldRenderAd is set, that replacement is rendered, or error 1
 * is reported if there is none. When the flag is not set, the callback's own advertisement is
 * rendered, and any replacement is only saved.
 */
package ad.playback;

import ad.playback.error.AdError;
import ad.playback.model.Advertisement;
import ad.playback.network.ApiResponse;
import ad.playback.persistence.DatabaseJob;

import android.util.Log;

import com.vungle.warren.Vungle;

import com.google.gson.JsonObject;

public class AdResponseRenderer implements Runnable {
    public final PlayAdCallback callback;
    public final ApiResponse<JsonObject> response;

    public AdResponseRenderer(PlayAdCallback playAdCallback, ApiResponse<JsonObject> baseApiResponse) {
        this.callback = playAdCallback;
        this.response = baseApiResponse;
    }

    @Override
    public void run() {
        Advertisement advertisement = null;
        if (this.response.isSuccessful()) {
            JsonObject body = this.response.body;
            if (body != null && body.has("ad")) {
                // The advertisement is assigned before configure and the save, so if either of
                // those throws, advertisement is already set and can still be rendered below.
                try {
                    advertisement = new Advertisement(body.getAsJsonObject("ad"));
                    advertisement.configure(this.callback.playRequest.adConfig);
                    this.callback.playRequest.repository.execute(new DatabaseJob(this.callback.playRequest.repository, 0, advertisement, this.callback.playRequest.placementId));
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException is treated as the response carrying no
                    // replacement ad and is only logged at verbose level.
                    Log.v(Vungle.TAG, "Will Play Ad did not respond with a replacement. Move on.");
                } catch (Exception e) {
                    Log.e(Vungle.TAG, "Error using will_play_ad!", e);
                }
            }
        }
        if (this.callback.shouldRenderAd) {
            if (advertisement == null) {
                this.callback.playRequest.callback.onError(this.callback.playRequest.placementId, new AdError(1));
            } else {
                Vungle.renderAd(this.callback.playRequest.placementId, this.callback.playRequest.callback, this.callback.placement, advertisement);
            }
        } else {
            Vungle.renderAd(this.callback.playRequest.placementId, this.callback.playRequest.callback, this.callback.placement, this.callback.advertisement);
        }
    }
}
