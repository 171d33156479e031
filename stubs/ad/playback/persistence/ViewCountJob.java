package ad.playback.persistence;

import ad.playback.vision.ViewCount;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Vungle SDK's view count query (an ad-engine part, not served here): the views
 * since a time (ms) and the creative viewed last.
 */
public class ViewCountJob implements Callable<ViewCount> {
    public final AdRepository repository;
    public final long since;

    public ViewCountJob(AdRepository repository, long since) {
        this.repository = repository;
        this.since = since;
    }

    @Override
    public ViewCount call() {
        AdRepository.ViewRecord last = null;
        int total = 0;
        for (AdRepository.ViewRecord view : repository.viewsSince(since)) {
            total++;
            if (last == null || view.time >= last.time) last = view;
        }
        return new ViewCount(last == null ? null : last.creativeId, total);
    }
}
