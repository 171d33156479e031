package e.o.a;

import ad.playback.error.AdError;
import ad.playback.x0;

/**
 * Forwards play callbacks to the listener.
 */
public class h_2 implements x0 {

    /**
     * May be null; every callback then does nothing. Unlike d_2, no flag gates the events.
     */
    public final f_2 a;

    public h_2(i_2 manager, f_2 listener) {
        this.a = listener;
    }

    @Override
    public void onAdStart(String placementRefId) {
        f_2 listener = this.a;
        if (listener != null)
            listener.g(placementRefId);

    }

    /**
     * Deprecated overload; end events arrive through onAdEnd(String).
     */
    @Override
    @Deprecated
    public void onAdEnd(String placementRefId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // Not used
    }

    @Override
    public void onAdEnd(String placementRefId) {
        f_2 listener = this.a;
        if (listener != null)
            listener.c(placementRefId);
    }

    @Override
    public void onAdClick(String placementRefId) {

        f_2 listener = this.a;
        if (listener != null)
            listener.b(placementRefId);

    }

    @Override
    public void onAdLeftApplication(String placementRefId) {
        f_2 listener = this.a;
        if (listener != null)
            listener.f(placementRefId);

    }

    @Override
    public void onAdRewarded(String placementRefId) {
        f_2 listener = this.a;

    }

    /**
     * Only the placement ID is passed on; the error object is not forwarded.
     */
    @Override
    public void onError(String placementRefId, AdError error) {
        f_2 listener = this.a;
        if (listener != null)
            listener.d(placementRefId);
    }
}
