package ad.playback.persistence;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stand-in for the Vungle SDK's query result (an ad-engine part, not served here): get() waits for
 * the query; a failed or interrupted one gives null.
 */
public class FutureResult<T> {
    private final Future<T> future;

    public FutureResult(Future<T> future) {
        this.future = future;
    }

    public T get() {
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }
}
