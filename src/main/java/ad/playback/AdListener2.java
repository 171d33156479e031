package ad.playback;

/**
 * Marker type for the load listener held in AdState.
 */
public interface AdListener2 {}
