package ad.playback;

/**
 * Stand-in for the Vungle SDK's server config (an ad-engine part, not served here): only the time
 * (ms) until which it is valid.
 */
public class ConfigState {
    public final long validUntil;

    public ConfigState(long validUntil) {
        this.validUntil = validUntil;
    }
}
