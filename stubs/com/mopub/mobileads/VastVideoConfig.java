package com.mopub.mobileads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's VAST video config (com.mopub:mopub-sdk keeps these members internal).
 */
public class VastVideoConfig {
    public String dspCreativeId;
    /** The downloaded video file, null until there is one. */
    public String diskMediaFileUrl;
    /** Skip offset in ms; null: only at the end. */
    public Integer skipOffsetMillis;
    public final List<String> closeTrackers = new ArrayList<>();
}
