package ad.playback.vision;

/**
 * Stand-in for the Vungle SDK's per-id view statistics (an ad-engine part, not served here): the
 * views of one creative, campaign or advertiser id and the time (ms) of the last.
 */
public class ViewDetail {
    public final String id;
    public int viewCount;
    public long lastTimeViewed;

    public ViewDetail(String id) {
        this.id = id;
    }
}
