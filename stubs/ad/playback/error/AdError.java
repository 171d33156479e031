package ad.playback.error;

/**
 * Stand-in for the Vungle SDK's error (an ad-engine part, not served here), with its error code.
 */
public class AdError extends Exception {
    public final int code;

    public AdError(int code) {
        super("Ad error " + code);
        this.code = code;
    }
}
