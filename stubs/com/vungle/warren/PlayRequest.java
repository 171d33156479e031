package com.vungle.warren;

import ad.playback.persistence.AdRepository;
import ad.playback.PlayListener;

/**
 * Stand-in for the Vungle SDK's play request (an ad service, not served here; an anonymous class
 * of Vungle in the SDK): the values it captured.
 */
public class PlayRequest {
    /** Placement id. */
    public final String placementId;
    public final PlayListener callback;
    public final AdRepository repository;
    public final AdConfig adConfig;

    public PlayRequest(String placementId, PlayListener callback, AdRepository repository, AdConfig adConfig) {
        this.placementId = placementId;
        this.callback = callback;
        this.repository = repository;
        this.adConfig = adConfig;
    }
}
