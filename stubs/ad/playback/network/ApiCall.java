package ad.playback.network;

/**
 * Stand-in for the Vungle SDK's API call type (an ad service, not served here).
 */
public interface ApiCall<T> {
}
