package ad.playback.network;

/**
 * Stand-in for the Vungle SDK's API call callback (an ad service, not served here).
 */
public interface ApiCallback<T> {
    void onFailure(ApiCall<T> call, Throwable error);

    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
