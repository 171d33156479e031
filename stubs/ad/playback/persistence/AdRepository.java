package ad.playback.persistence;

import ad.playback.model.AdAsset;
import ad.playback.model.Advertisement;
import ad.playback.utility.ExecutorHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the Vungle SDK's database (an ad-engine part, not served here): tables kept in
 * memory, each keyed by id; every read and write runs on the repository's own thread.
 */
public class AdRepository {
    /** One play of an ad, as the vision queries count it. */
    public static class ViewRecord {
        public final String creativeId, campaignId, advertiserId;
        public final long time;

        public ViewRecord(String creativeId, String campaignId, String advertiserId, long time) {
            this.creativeId = creativeId;
            this.campaignId = campaignId;
            this.advertiserId = advertiserId;
            this.time = time;
        }

        /** The id of the given kind: "creative", "campaign" or "advertiser"; null for any other. */
        String idOf(String type) {
            return "creative".equals(type) ? creativeId : "campaign".equals(type) ? campaignId
                    : "advertiser".equals(type) ? advertiserId : null;
        }
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor(ExecutorHolder::daemon);
    private final Map<Class<?>, Map<String, Object>> tables = new HashMap<>();

    /** Only on the repository's thread. */
    Map<String, Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    /** Only on the repository's thread. */
    List<ViewRecord> viewsSince(long since) {
        List<ViewRecord> views = new ArrayList<>();
        for (Object view : table(ViewRecord.class).values()) {
            if (((ViewRecord) view).time >= since) views.add((ViewRecord) view);
        }
        return views;
    }

    public <T> FutureResult<T> load(String id, Class<T> type) {
        return new FutureResult<>(executor.submit(() -> type.cast(table(type).get(id))));
    }

    public void save(String id, Object item) throws DatabaseHelper.AdException {
        write(() -> table(item.getClass()).put(id, item));
    }

    public FutureResult<Advertisement> findAdvertisementForPlacement(String placementId) {
        return new FutureResult<>(executor.submit(() -> {
            for (Object ad : table(Advertisement.class).values()) {
                if (placementId.equals(((Advertisement) ad).placementId)) return (Advertisement) ad;
            }
            return null;
        }));
    }

    public FutureResult<List<AdAsset>> loadAllAdAssets(String adId) {
        return new FutureResult<>(executor.submit(() -> {
            List<AdAsset> assets = new ArrayList<>();
            for (Object asset : table(AdAsset.class).values()) {
                if (adId.equals(((AdAsset) asset).adId)) assets.add((AdAsset) asset);
            }
            return assets;
        }));
    }

    /** Removes the ad and its assets. */
    public void deleteAdvertisement(String id) throws DatabaseHelper.AdException {
        write(() -> {
            table(Advertisement.class).remove(id);
            table(AdAsset.class).values().removeIf(asset -> id.equals(((AdAsset) asset).adId));
        });
    }

    public void execute(DatabaseJob job) throws DatabaseHelper.AdException {
        write(job);
    }

    private void write(Runnable change) throws DatabaseHelper.AdException {
        try {
            executor.submit(change).get();
        } catch (ExecutionException | InterruptedException | RejectedExecutionException e) {
            throw new DatabaseHelper.AdException(e);
        }
    }
}
