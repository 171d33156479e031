package ad.playback.model;

/**
 * Stand-in for the Vungle SDK's placement record (an ad-engine part, not served here). Type 1 is a
 * banner placement; an auto-cached placement is loaded again by itself, so it can be rescheduled.
 */
public class Placement {
    public final String id;
    public final int type;
    public long wakeupTime;
    public boolean headerBidding;
    public boolean autoCached;

    public Placement(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public boolean canReschedule() {
        return autoCached;
    }
}
