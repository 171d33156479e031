package ad.playback.utility;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the Vungle SDK's shared executors (an ad-engine part, not served here): one background
 * thread for the SDK's tasks, one for delayed retries.
 */
public class ExecutorHolder {
    public static Executor executor = Executors.newSingleThreadExecutor(ExecutorHolder::daemon);
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(ExecutorHolder::daemon);

    public static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "ad-sdk");
        thread.setDaemon(true);
        return thread;
    }
}
