package ad.mediation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mediation adapter's Vungle manager (an ad SDK adapter, not served here): the
 * banners in use, by placement id.
 */
public class VungleManager {
    public final Map<String, VungleBanner> banners = new ConcurrentHashMap<>();

    /** Drops the placement's banner. */
    public void removeBanner(String placementId) {
        banners.remove(placementId);
    }
}
