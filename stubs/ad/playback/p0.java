package ad.playback;

/**
 * Stand-in for the Vungle SDK's load callback (an ad-engine part, not served here).
 */
public interface p0 {
    void onAdLoad(String placementRefId);

    void onError(String placementRefId, e.o.b.c3.a error);
}
