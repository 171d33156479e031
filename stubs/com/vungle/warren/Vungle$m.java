package com.vungle.warren;

import ad.playback.persistence.AdRepository;
import ad.playback.x0;

/**
 * Stand-in for the Vungle SDK's play request (an ad service, not served here; an anonymous class
 * compiled as Vungle$m): the values it captured.
 */
public class Vungle$m {
    /** Placement id. */
    public final String val$a;
    public final x0 val$c;
    public final AdRepository val$d;
    public final AdConfig val$e;

    public Vungle$m(String placementId, x0 callback, AdRepository repository, AdConfig config) {
        this.val$a = placementId;
        this.val$c = callback;
        this.val$d = repository;
        this.val$e = config;
    }
}
