package androidx.media2.player;

/**
 * Stand-in for the media2 library's player (androidx.media2:media2-player, not served here): its
 * duration (ms) and volume.
 */
public class MediaPlayer {
    private final long durationMillis;
    private float volume;

    /**
     * Duration is fixed here, while media2's player takes a Context.
     */
    public MediaPlayer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** Duration in ms. */
    public long getDuration() {
        return durationMillis;
    }

    /** Sets the volume. */
    public void setPlayerVolume(float volume) {
        this.volume = volume;
    }

    public float getPlayerVolume() {
        return volume;
    }
}
