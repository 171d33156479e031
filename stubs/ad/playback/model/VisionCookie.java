package ad.playback.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Vungle SDK's stored key-value cookie (an ad-engine part, not served here).
 */
public class VisionCookie {
    public final Map<String, String> values = new HashMap<>();
}
