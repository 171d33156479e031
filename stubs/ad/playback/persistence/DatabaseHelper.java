package ad.playback.persistence;

/**
 * Stand-in for the Vungle SDK's database helper (an ad-engine part, not served here): only its
 * failure.
 */
public class DatabaseHelper {
    public static class AdException extends Exception {
        public AdException(Throwable cause) {
            super(cause);
        }
    }
}
