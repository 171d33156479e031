package ad.playback.error;

/**
 * Stand-in for the Vungle SDK's error (an ad-engine part, not served here): the same error as
 * e.o.b.c3.a, under the name the ad.playback files use.
 */
public class AdError extends e.o.b.c3.a {
    public AdError(int code) {
        super(code);
    }
}
