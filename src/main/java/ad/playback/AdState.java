/*
 * Holds the listener, settings, config and placement state that tasks share, each in an
 * AtomicReference that starts out null.
 */
package ad.playback;

import java.util.concurrent.atomic.AtomicReference;

public class AdState {
    public final AtomicReference<ErrorWarningListener> adListener = new AtomicReference<>();
    public final AtomicReference<SettingsState> settingsRef = new AtomicReference<>();
    public final AtomicReference<ConfigState> configRef = new AtomicReference<>();
    public final AtomicReference<PlacementState> placementStateRef = new AtomicReference<>();
}
