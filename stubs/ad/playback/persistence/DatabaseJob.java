package ad.playback.persistence;

import ad.playback.model.Advertisement;

/**
 * Stand-in for the Vungle SDK's ad state write (an ad-engine part, not served here): gives the ad a
 * state and its placement, and stores it.
 */
public class DatabaseJob implements Runnable {
    public final AdRepository repository;
    public final int state;
    public final Advertisement advertisement;
    public final String placementId;

    public DatabaseJob(AdRepository repository, int state, Advertisement advertisement, String placementId) {
        this.repository = repository;
        this.state = state;
        this.advertisement = advertisement;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        advertisement.state = state;
        advertisement.placementId = placementId;
        repository.table(Advertisement.class).put(advertisement.getId(), advertisement);
    }
}
