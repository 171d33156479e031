package e.o.a;

import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import ad.playback.z;

public class b implements e.f.a.c.m.c_2.a {

    public final e_2 a_3;

    public b(e_2 banner) {
        this.a_3 = banner;
    }

    @Override
    public void a() {
        e_2 banner = this.a_3;
        Log.d("e", "loadBanner:" + banner);
        // Banner sizes load through z.b; all other sizes through Vungle.loadAd.
        if (AdConfig.AdSize.isBannerAdSize(banner.e_3.a())) {
            z.b(banner.a_3, banner.e_3.a(), banner.k);
        } else {
            Vungle.loadAd(banner.a_3, banner.k);
        }
    }

    @Override
    public void b(String errorMessage) {
        Log.d("e", "SDK init failed: " + a_3);

        f_2 listener = e_2.a(a_3);
        // h.d runs on every init failure, even when no listener is notified.
        a_3.h.d(a_3.a_3);
        if (a_3.i && listener != null) {
            listener.e(0);
        }
    }
}
