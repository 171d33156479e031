package ad.playback.network;

/**
 * Stand-in for the Vungle SDK's API response (an ad service, not served here): HTTP code and body.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;

    public ApiResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
