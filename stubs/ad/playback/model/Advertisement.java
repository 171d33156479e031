package ad.playback.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vungle.warren.AdConfig;

/**
 * Stand-in for the Vungle SDK's advertisement record (an ad-engine part, not served here). State 0 is
 * new, 1 ready to play, 4 unusable.
 */
public class Advertisement {
    private final String id;
    public String placementId;
    public int state;
    public AdConfig adConfig = new AdConfig();
    public long adRequestStartTime;
    public long assetDownloadStartTime;

    public Advertisement(String id) {
        this.id = id;
    }

    /** An ad from a server reply; one without an id is refused. */
    public Advertisement(JsonObject json) {
        JsonElement id = json.get("id");
        if (id == null || id.isJsonNull()) throw new IllegalArgumentException("The ad has no id");
        this.id = id.getAsString();
    }

    public String getId() {
        return id;
    }

    public void configure(AdConfig config) {
        adConfig = config;
    }
}
