/*
 * Handles one load request for a placement as a Runnable, and ends each path by reporting an error
 * code, announcing a ready ad or starting a fetch. It checks that the SDK is initialised, loads
 * the placement and checks whether it is blocked, then looks up the stored ad for that placement.
 * A stored ad that can play is announced through PlayReadyTask. Otherwise the ad's assets decide
 * the path: download the stored ad, wait out a snooze, or send a fresh ads request whose reply
 * goes to AdRequestCallback. The config held in the manager's shared state is compared with the
 * manager's clock to choose between downloading, requesting and failing.
 */
package ad.playback;

import ad.playback.error.AdError;
import ad.playback.model.AdAsset;
import ad.playback.model.Advertisement;
import ad.playback.model.Placement;
import ad.playback.model.VisionCookie;
import ad.playback.network.ApiCall;
import ad.playback.persistence.DatabaseHelper;
import ad.playback.persistence.DatabaseJob;
import ad.playback.persistence.FutureResult;
import ad.playback.persistence.ViewCountJob;
import ad.playback.persistence.ViewListJob;
import ad.playback.vision.ViewCount;
import ad.playback.vision.ViewDetail;

import android.text.TextUtils;
import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The manager supplies the repository, the clock and the shared state, and the dispatcher receives
 * every error and ready notice; playStartTime is copied onto a stored ad as its request start time
 * before that ad is downloaded.
 */
public class AdPlayTask implements Runnable {
    public final AdManager adManager;
    public final AdDispatcher adDispatcher;
    public final PlacementRequest placementRequest;
    public final long playStartTime;

    public AdPlayTask(AdManager adManager, AdDispatcher adDispatcher, PlacementRequest placementRequest, long playStartTime) {
        this.adManager = adManager;
        this.adDispatcher = adDispatcher;
        this.placementRequest = placementRequest;
        this.playStartTime = playStartTime;
    }

    @Override
    public void run() {
        // Check that the SDK is initialized
        if (!Vungle.isInitialized()) {
            // Error 9 ends the run before anything is read from the repository.
            adDispatcher.error(new AdError(9), placementRequest.placementId, null);
            return;
        }

        // A null placement means the id is unknown, which is reported as error 13.
        Placement placement = adManager.repository.load(placementRequest.placementId, Placement.class).get();

        if (placement == null) {
            adDispatcher.error(new AdError(13), placementRequest.placementId, null);
            return;
        }

        // The blocked check uses the requested size, so the same placement can be blocked for one
        // size and not for another.
        if (adManager.isPlacementBlocked(placement, placementRequest.adSize)) {
            adDispatcher.error(new AdError(28), placementRequest.placementId, null);
            return;
        }

        // Returns the placement's advertisement or null
        Advertisement advertisement = adManager.repository.findAdvertisementForPlacement(placement.id).get();
        try {
            // For placement type 1, a stored ad built for a different size is deleted, and the
            // checks below go on as if no ad were stored.
            if (placement.type == 1 && advertisement != null && advertisement.adConfig.getAdSize() != placementRequest.adSize) {
                adManager.repository.deleteAdvertisement(advertisement.getId());
                advertisement = null;
            }
        } catch (DatabaseHelper.AdException ex) {
            adDispatcher.error(new AdError(26), placementRequest.placementId, null);
            return;
        }

        // A playable stored ad is never reloaded. The tracker call happens even when there is no
        // listener, but PlayReadyTask is queued on the dispatcher's executor only when a listener
        // is set.
        if (advertisement != null && adManager.canPlay(advertisement)) {
            adManager.tracker.track(placementRequest.placementId);
            if (adDispatcher.listener != null) {
                adDispatcher.executor.execute(
                        new PlayReadyTask(adDispatcher, placementRequest.placementId, placement, advertisement));
            }
            return;
        }

        // The ad is usable when it has assets and every asset is valid
        boolean assetsValid = false;
        // Only ads in state 0 or 1 are checked, so a null ad, any other state or an empty asset
        // list leaves assetsValid false and moves on to the snooze or fresh-request paths.
        if (advertisement != null && (advertisement.state == 0 || advertisement.state == 1)) {
            List<AdAsset> assets = adManager.repository.loadAllAdAssets(advertisement.getId()).get();
            if (assets != null && assets.size() != 0) {
                assetsValid = true;
                for (AdAsset asset : assets) {
                    // An asset with fileType 1 needs a valid local file, and any other asset needs
                    // only a non-empty server path. For example, with two assets where the first
                    // has fileType 1 and its file fails the check, assetsValid becomes false and
                    // the second asset is never checked.
                    boolean valid = asset.fileType == 1
                            ? adManager.isAssetFileValid(new File(asset.localPath), asset)
                            : !TextUtils.isEmpty(asset.serverPath);
                    if (!valid) {
                        assetsValid = false;
                        break;
                    }
                }
            }
        }

        if (assetsValid) {
            Log.d("e.o.b.r", "Found valid adv but not ready - downloading content");
            // With no config stored, this branch skips the download and falls through to error 19.
            ConfigState conf = adManager.state.configRef.get();
            // A download starts only when a config is stored and the clock has reached its
            // validUntil. For example, with validUntil at 1000 and the clock at 1000 the ad is
            // downloaded, but at 999 it is given job 4 and error 19.
            if (conf != null && adManager.clock.currentTimeMillis() >= conf.validUntil) {
                // The placement is marked as loading before any repository work, so it is already
                // marked if job 0 fails below.
                AdManager.setLoading(adManager, placementRequest.placementId, true);

                if (advertisement.state != 0) {
                    try {
                        adManager.repository.execute(new DatabaseJob(adManager.repository, 0, advertisement, placementRequest.placementId));
                    } catch (DatabaseHelper.AdException ex) {
                        adDispatcher.error(new AdError(26), placementRequest.placementId, null);
                        return;
                    }
                }

                // Both timestamps are set on the object in memory just before downloadAd receives
                // it.
                advertisement.adRequestStartTime = this.playStartTime;
                advertisement.assetDownloadStartTime = System.currentTimeMillis();
                AdManager.downloadAd(adManager, placementRequest, advertisement, adDispatcher);
                return;
            }

            // Job 4 is skipped when the ad is already in state 4, and the error 19 that follows is
            // reported either way.
            if (advertisement.state != 4) {
                try {
                    adManager.repository.execute(new DatabaseJob(adManager.repository, 4, advertisement, placementRequest.placementId));
                } catch (DatabaseHelper.AdException ex) {
                    adDispatcher.error(new AdError(26), placementRequest.placementId, null);
                    return;
                }
            }
            adDispatcher.error(new AdError(19), placementRequest.placementId, null);
        } else if (placement.wakeupTime > System.currentTimeMillis()) {
            adDispatcher.error(new AdError(1), placementRequest.placementId, null);

            Log.w("e.o.b.r", "Placement " + placement.id + " is  snoozed");
            if (placement.canReschedule()) {
                // Reschedule the load for when the snooze ends
                Log.d("e.o.b.r", "Placement " + placement.id + " is sleeping rescheduling it ");
                // The delay is the time left until wakeupTime. For example, a wakeupTime 5000 ms
                // ahead schedules a retry in about 5000 ms, slightly less because the clock is
                // read again here.
                adManager.scheduleRetry(placement, placementRequest.adSize, placement.wakeupTime - System.currentTimeMillis());
            }
        } else {
            Log.i("e.o.b.r", "didn't find cached adv for " + placementRequest.placementId + " downloading ");

            // A stored ad that was not usable gets job 4 before new data is requested.
            if (advertisement != null) {
                try {
                    adManager.repository.execute(new DatabaseJob(adManager.repository, 4, advertisement, placementRequest.placementId));
                } catch (DatabaseHelper.AdException ex) {
                    adDispatcher.error(new AdError(26), placementRequest.placementId, null);
                    return;
                }
            }

            // The config is read again here; when none is stored, the request goes ahead as it
            // does for an expired config.
            ConfigState conf = adManager.state.configRef.get();
            if (conf != null && adManager.clock.currentTimeMillis() < conf.validUntil) {
                // config is NOT expired and we don't have a cached ad so just return an error
                adDispatcher.error(new AdError(placement.canReschedule() ? 18 : 17), placementRequest.placementId, null);
                return;
            }

            Log.d("e.o.b.r", "No adv for placement " + placement.id + " getting new data ");
            AdManager.setLoading(adManager, placementRequest.placementId, true);

            // Get fresh data
            ErrorWarningListener adListener = adManager.state.adListener.get();
            // requestTime is taken before the body is built, so the time spent gathering vision
            // statistics below is included in it.
            long requestTime = System.currentTimeMillis();
            VungleApiClient apiClient = adManager.apiClient;
            String adSize;
            // Only banner sizes are sent; every other size leaves an empty string, and the ad_size
            // key is then left out of the request.
            if (AdConfig.AdSize.isBannerAdSize(placementRequest.adSize)) {
                adSize = placementRequest.adSize.getName();
            } else {
                adSize = "";
            }
            VisionController visionController = adManager.visionController;
            JsonObject vision;
            // When vision is disabled, vision stays null and the user body gets no vision key.
            if (visionController.config.enabled) {
                vision = new JsonObject();
                VisionCookie cookie = visionController.repository.load("visionCookie", VisionCookie.class).get();
                String dataScienceCache;
                // A missing cookie or a cookie without the key both leave data_science_cache out
                // of the vision object.
                if (cookie == null) {
                    dataScienceCache = null;
                } else {
                    dataScienceCache = cookie.values.get("data_science_cache");
                }
                if (dataScienceCache != null) {
                    vision.addProperty("data_science_cache", dataScienceCache);
                }
                long now = System.currentTimeMillis();
                JsonArray aggregate = new JsonArray();
                vision.add("aggregate", aggregate);
                // Each window is a number of days counted back from one shared now. For example, a
                // window of 7 gives since = now − 604,800,000 ms, and that window gets one
                // ViewCountJob and one ViewListJob per filter on the vision repository's executor.
                int[] timeWindows = visionController.config.aggregationTimeWindows;
                if (timeWindows != null) {
                    for (int window : timeWindows) {
                        long since = now - TimeUnit.DAYS.toMillis(window);
                        ViewCount viewCount = new FutureResult<>(
                                visionController.repository.executor.submit(new ViewCountJob(visionController.repository, since))).get();
                        JsonObject windowStats = new JsonObject();
                        windowStats.addProperty("window", window);
                        // A null count is sent as a null creative id and a view count of 0.
                        windowStats.addProperty("last_viewed_creative_id", viewCount != null ? viewCount.lastCreativeId : null);
                        windowStats.addProperty("total_view_count", viewCount != null ? viewCount.totalViewCount : 0);
                        String[] filters = visionController.config.aggregationFilters;
                        if (filters != null) {
                            for (String filter : filters) {
                                JsonArray entries = new JsonArray();
                                windowStats.add(filter, entries);
                                String type;
                                // An unrecognised filter gets type null, so it is still queried,
                                // and each of its entries uses the key "null_id".
                                switch (filter) {
                                    case "creative_details":
                                        type = "creative";
                                        break;
                                    case "campaign_details":
                                        type = "campaign";
                                        break;
                                    case "advertiser_details":
                                        type = "advertiser";
                                        break;
                                    default:
                                        type = null;
                                        break;
                                }
                                List<ViewDetail> details = new FutureResult<>(
                                        visionController.repository.executor.submit(new ViewListJob(visionController.repository, type, 0, since))).get();
                                if (details != null) {
                                    for (ViewDetail detail : details) {
                                        JsonObject entry = new JsonObject();
                                        entry.addProperty(type + "_id", detail.id);
                                        entry.addProperty("view_count", detail.viewCount);
                                        // The conversion truncates, so 1,500 ms is sent as 1
                                        // second.
                                        entry.addProperty("last_time_viewed", TimeUnit.MILLISECONDS.toSeconds(detail.lastTimeViewed));
                                        entries.add(entry);
                                    }
                                }
                            }
                        }
                        aggregate.add(windowStats);
                    }
                }
            } else {
                vision = null;
            }
            // The exception is thrown after the placement was marked loading and the vision
            // statistics were gathered, and run() does not catch it.
            if (apiClient.adsEndpoint == null) {
                throw new IllegalStateException("API Client not configured yet! Must call /config first.");
            }
            JsonObject body = new JsonObject();
            JsonElement device = apiClient.getDeviceBody();
            // A null device or app is sent as JSON null, so both keys are present in every
            // request.
            body.add("device", device == null ? JsonNull.INSTANCE : device);
            JsonElement app = apiClient.appBody;
            body.add("app", app == null ? JsonNull.INSTANCE : app);
            JsonObject user = apiClient.getUserBody();
            if (vision != null) {
                user.add("vision", vision);
            }
            body.add("user", user);
            JsonObject request = new JsonObject();
            JsonArray placements = new JsonArray();
            // Each request names exactly one placement.
            placements.add(placementRequest.placementId);
            request.add("placements", placements);
            request.addProperty("header_bidding", placement.headerBidding);
            if (!TextUtils.isEmpty(adSize)) {
                request.addProperty("ad_size", adSize);
            }
            body.add("request", request);
            // The call is queued and its result comes back later through AdRequestCallback, which
            // carries requestTime along with the dispatcher, the request and the listener
            // snapshot.
            ApiCall<JsonObject> call = apiClient.adsApi.ads(VungleApiClient.userAgent, apiClient.adsEndpoint, body);
            AdRequestCallback callback = new AdRequestCallback(adManager, adDispatcher, placementRequest, adListener, requestTime);
            call.enqueue(callback);
        }
    }
}
