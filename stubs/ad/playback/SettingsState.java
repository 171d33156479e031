package ad.playback;

/**
 * Stand-in for the Vungle SDK's settings (an ad-engine part, not served here); AdState only holds it.
 */
public class SettingsState {
}
