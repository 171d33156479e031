package ad.mediation;

/**
 * Stand-in for the mediation adapter's ad listener (an ad SDK adapter, not served here).
 */
public interface VungleListener {
    /** Loaded. */
    void onAdLoaded();

    /** Clicked. */
    void onAdClicked(String placementId);

    /** Ended. */
    void onAdEnded(String placementId);

    /** Play failed. */
    void onAdFailedToPlay(String placementId);

    /** Load failed, with the error code. */
    void onAdFailedToLoad(int code);

    /** Left the application. */
    void onAdLeftApplication(String placementId);

    /** Started. */
    void onAdStarted(String placementId);
}
