/*
 * Finishes a play request after its ad request has failed: when shouldRenderAd is set it reports
 * error 1 to the play request's callback, and otherwise it renders the advertisement stored on the
 * callback.
 */
package ad.playback;

import ad.playback.error.AdError;

import com.vungle.warren.Vungle;

public class AdRenderTask implements Runnable {
    public final PlayAdCallback callback;

    public AdRenderTask(PlayAdCallback playAdCallback) {
        this.callback = playAdCallback;
    }

    @Override
    public void run() {
        if (callback.shouldRenderAd) {
            callback.playRequest.callback.onError(callback.playRequest.placementId, new AdError(1));
        } else {
            Vungle.renderAd(callback.playRequest.placementId, callback.playRequest.callback, callback.placement, callback.advertisement);
        }
    }
}
