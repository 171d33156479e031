package d.s.c;

/**
 * Stand-in for the video player library's player (not served here under this name): its duration
 * (ms) and volume.
 */
public class b1 {
    private final long durationMillis;
    public float volume;

    public b1(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** Duration in ms. */
    public long h() {
        return durationMillis;
    }

    /** Sets the volume. */
    public void d0(float volume) {
        this.volume = volume;
    }
}
