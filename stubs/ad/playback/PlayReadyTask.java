package ad.playback;

import ad.playback.model.Advertisement;
import ad.playback.model.Placement;

/**
 * Stand-in for the Vungle SDK's ready notice (an ad-engine part, not served here): tells the
 * dispatcher's listener that the placement's ad is loaded.
 */
public class PlayReadyTask implements Runnable {
    public final AdDispatcher dispatcher;
    public final String placementId;
    public final Placement placement;
    public final Advertisement advertisement;

    public PlayReadyTask(AdDispatcher dispatcher, String placementId, Placement placement, Advertisement advertisement) {
        this.dispatcher = dispatcher;
        this.placementId = placementId;
        this.placement = placement;
        this.advertisement = advertisement;
    }

    @Override
    public void run() {
        dispatcher.listener.onAdLoad(placementId);
    }
}
