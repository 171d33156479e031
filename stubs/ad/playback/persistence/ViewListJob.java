package ad.playback.persistence;

import ad.playback.vision.ViewDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Vungle SDK's view statistics query (an ad-engine part, not served here): the views
 * since a time (ms) per creative, campaign or advertiser id, last viewed first, at most limit of
 * them (0: all).
 */
public class ViewListJob implements Callable<List<ViewDetail>> {
    public final AdRepository repository;
    public final String type;
    public final int limit;
    public final long since;

    public ViewListJob(AdRepository repository, String type, int limit, long since) {
        this.repository = repository;
        this.type = type;
        this.limit = limit;
        this.since = since;
    }

    @Override
    public List<ViewDetail> call() {
        Map<String, ViewDetail> byId = new LinkedHashMap<>();
        for (AdRepository.ViewRecord view : repository.viewsSince(since)) {
            String id = view.idOf(type);
            if (id == null) continue;
            ViewDetail detail = byId.computeIfAbsent(id, ViewDetail::new);
            detail.viewCount++;
            detail.lastTimeViewed = Math.max(detail.lastTimeViewed, view.time);
        }
        List<ViewDetail> details = new ArrayList<>(byId.values());
        details.sort((a, b) -> Long.compare(b.lastTimeViewed, a.lastTimeViewed));
        return limit > 0 && details.size() > limit ? details.subList(0, limit) : details;
    }
}
