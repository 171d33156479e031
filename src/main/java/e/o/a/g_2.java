package e.o.a;

import ad.playback.error.AdError;
import ad.playback.p0;

/**
 * Forwards load results to the listener.
 */
public class g_2 implements p0 {

    public final f_2 a;

    public g_2(i_2 manager, f_2 listener) {
        this.a = listener;
    }

    /**
     * Passes the error's code on; a null listener drops the event.
     */
    @Override
    public void onError(String placementRefId, AdError error) {
        f_2 listener = this.a;
        if (listener != null)
            listener.e(error.code);
    }

    @Override
    public void onAdLoad(String placementRefId) {
        f_2 listener = this.a;
        if (listener != null)
            listener.a();

    }
}
