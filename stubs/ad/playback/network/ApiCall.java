package ad.playback.network;

/**
 * Stand-in for the Vungle SDK's API call type (an ad service, not served here): a call that reports
 * to a callback once enqueued.
 */
public interface ApiCall<T> {
    void enqueue(ApiCallback<T> callback);
}
