package com.vungle.warren;

import ad.playback.persistence.AdRepository;
import ad.playback.PlayListener;

/**
 * Stand-in for the Vungle SDK's play request (an ad service, not served here; an anonymous class
 * compiled as Vungle$m): the values it captured.
 */
public class Vungle$m {
    /** Placement id. */
    public final String val$a;
    public final PlayListener val$c;
    public final AdRepository val$d;
    public final AdConfig val$e;

    public Vungle$m(String placementId, PlayListener callback, AdRepository repository, AdConfig config) {
        this.val$a = placementId;
        this.val$c = callback;
        this.val$d = repository;
        this.val$e = config;
    }
}
