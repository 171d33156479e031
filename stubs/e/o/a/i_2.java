package e.o.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mediation adapter's Vungle manager (an ad SDK adapter, not served here): the
 * banners in use, by placement id.
 */
public class i_2 {
    public final Map<String, e_2> banners = new ConcurrentHashMap<>();

    /** Drops the placement's banner. */
    public void d(String placementId) {
        banners.remove(placementId);
    }
}
