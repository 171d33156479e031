package ad.playback;

import ad.playback.persistence.AdRepository;

/**
 * Stand-in for the Vungle SDK's vision (view statistics) controller (an ad-engine part, not served
 * here): its config and the repository its views are counted in.
 */
public class VisionController {
    public static class Config {
        public boolean enabled;
        /** Windows in days. */
        public int[] aggregationTimeWindows;
        public String[] aggregationFilters;
    }

    public final AdRepository repository;
    public final Config config;

    public VisionController(AdRepository repository, Config config) {
        this.repository = repository;
        this.config = config;
    }
}
