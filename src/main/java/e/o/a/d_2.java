package e.o.a;

import android.util.Log;

import ad.playback.error.AdError;
import ad.playback.x0;

/**
 * Relays play callbacks from a_3 to its listener, only while a_3.i is true.
 */
public class d_2 implements x0 {

    public final e_2 a_3;

    public d_2(e_2 banner) {
        this.a_3 = banner;
    }

    @Override
    public void onAdStart(String placementRefId) {

        // The listener is looked up again on each callback rather than cached.
        f_2 listener = e_2.a(a_3);
        if (a_3.i && listener != null) {
            listener.g(placementRefId);
        }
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
        f_2 listener = e_2.a(a_3);
        if (a_3.i && listener != null) {
            listener.c(placementRefId);
        }
    }

    @Override
    public void onAdClick(String placementRefId) {
        f_2 listener = e_2.a(a_3);
        if (a_3.i && listener != null) {
            listener.b(placementRefId);
        }
    }

    @Override
    public void onAdLeftApplication(String placementRefId) {
        f_2 listener = e_2.a(a_3);
        if (a_3.i && listener != null) {
            listener.f(placementRefId);
        }
    }

    @Override
    public void onAdRewarded(String placementRefId) {
        f_2 listener = e_2.a(a_3);
    }

    @Override
    public void onError(String placementRefId, AdError error) {
        Log.d("e", "Ad play failed:" + a_3);

        f_2 listener = e_2.a(a_3);
        // h.d runs on every error, before and regardless of the listener check.
        a_3.h.d(a_3.a_3);
        if (a_3.i && listener != null) {
            listener.d(placementRefId);
        }
    }
}
