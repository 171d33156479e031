package e.o.a;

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
     * Passes the error's a field on as the code; a null listener drops the event.
     */
    @Override
    public void onError(String placementRefId, e.o.b.c3.a error) {
        f_2 listener = this.a;
        if (listener != null)
            listener.e(error.a);
    }

    @Override
    public void onAdLoad(String placementRefId) {
        f_2 listener = this.a;
        if (listener != null)
            listener.a();

    }
}
