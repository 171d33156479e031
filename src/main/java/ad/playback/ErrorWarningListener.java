package ad.playback;

/**
 * The load listener held in AdState: takes a placement's errors and warnings.
 */
public interface ErrorWarningListener {
    void onError(String placementId, String error);

    /**
     * Warnings come apart from errors, with a reason text.
     */
    void onWarning(String placementId, String reason);
}
