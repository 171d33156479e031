package ad.playback.vision;

/**
 * Stand-in for the Vungle SDK's view count (an ad-engine part, not served here): views in a window
 * and the creative viewed last.
 */
public class ViewCount {
    public final String lastCreativeId;
    public final int totalViewCount;

    public ViewCount(String lastCreativeId, int totalViewCount) {
        this.lastCreativeId = lastCreativeId;
        this.totalViewCount = totalViewCount;
    }
}
