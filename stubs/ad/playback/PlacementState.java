package ad.playback;

/**
 * Stand-in for the Vungle SDK's placement state (an ad-engine part, not served here); AdState only
 * holds it.
 */
public class PlacementState {
}
