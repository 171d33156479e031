package ad.playback.network;

import com.google.gson.JsonObject;

import java.net.UnknownHostException;

/**
 * Stand-in for the Vungle SDK's HTTP call (an ad service, not served here). There is no network:
 * enqueue reports the host as unknown, as on a device that is offline.
 */
public class HttpApiCall<T> implements ApiCall<T> {
    public final String url;
    public final JsonObject body;

    public HttpApiCall(String url, JsonObject body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public void enqueue(ApiCallback<T> callback) {
        callback.onFailure(this, new UnknownHostException(url));
    }
}
