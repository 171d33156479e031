package ad.playback;

import ad.playback.error.AdError;
import ad.playback.model.AdAsset;
import ad.playback.model.Advertisement;
import ad.playback.model.Placement;
import ad.playback.persistence.AdRepository;
import ad.playback.persistence.DatabaseHelper;
import ad.playback.persistence.DatabaseJob;
import ad.playback.utility.ExecutorHolder;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Vungle SDK's ad loader (an ad engine, not served here): the state and rules that
 * AdPlayTask asks about, kept in memory. There is no network, so a download has nothing to fetch.
 */
public class AdManager {
    /** Time source for the config expiry checks. */
    public interface Clock {
        long currentTimeMillis();
    }

    /** Notes each placement whose ready ad was asked for (kept here, nothing is sent). */
    public static class Tracker {
        public final List<String> placementIds = new CopyOnWriteArrayList<>();

        public void track(String placementId) {
            placementIds.add(placementId);
        }
    }

    public final AdRepository repository;
    public final VungleApiClient apiClient;
    public final VisionController visionController;
    public final AdState state = new AdState();
    public final Tracker tracker = new Tracker();
    public Clock clock = System::currentTimeMillis;
    /** Placements with a load in progress. */
    public final Set<String> loading = ConcurrentHashMap.newKeySet();
    /** Placements waiting for a retry, with the time it is due. */
    public final Map<String, Long> retryAt = new ConcurrentHashMap<>();

    public AdManager(AdRepository repository, VungleApiClient apiClient, VisionController visionController) {
        this.repository = repository;
        this.apiClient = apiClient;
        this.visionController = visionController;
    }

    /** A type 1 placement serves banner sizes only, any other type the other sizes only. */
    public boolean isPlacementBlocked(Placement placement, AdConfig.AdSize adSize) {
        return AdConfig.AdSize.isBannerAdSize(adSize) != (placement.type == 1);
    }

    /** An ad in state 1 has its content and can be played. */
    public boolean canPlay(Advertisement advertisement) {
        return advertisement.state == 1;
    }

    public boolean isAssetFileValid(File file, AdAsset asset) {
        return file.isFile();
    }

    public static void setLoading(AdManager adManager, String placementId, boolean isLoading) {
        if (isLoading) adManager.loading.add(placementId);
        else adManager.loading.remove(placementId);
    }

    /** Loads the placement again (with no listener) once the delay has passed. */
    public void scheduleRetry(Placement placement, AdConfig.AdSize adSize, long delayMillis) {
        retryAt.put(placement.id, clock.currentTimeMillis() + delayMillis);
        ExecutorHolder.scheduler.schedule(() -> {
            retryAt.remove(placement.id);
            Vungle.loadAd(placement.id, adSize, null);
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** No network here: the assets are used where they are, so the ad is ready (state 1) at once. */
    public static void downloadAd(AdManager adManager, PlacementRequest request, Advertisement advertisement, AdLoadCallback callback) {
        setLoading(adManager, request.placementId, false);
        try {
            adManager.repository.execute(new DatabaseJob(adManager.repository, 1, advertisement, request.placementId));
        } catch (DatabaseHelper.AdException e) {
            callback.error(new AdError(26), request.placementId, null);
            return;
        }
        callback.onAdLoad(request.placementId);
    }
}
