package e.o.a;

import android.os.Bundle;
import android.util.Log;

public abstract class a {
    public static final String a;


    public static class a_2 {
        public String a;
        public String b;

    }

    static {
        // The log tag is i_2's simple name.
        a = i_2.class.getSimpleName();
    }

    /**
     * Reads the required appid and the optional request key into an a_2; adNetWorkExtra may be
     * null.
     */
    public static a_2 a(Bundle adNetWorkExtra, Bundle serverParameters) {
        String appId = serverParameters.getString("appid");
        // A missing or empty appid throws; serverParameters itself must be non-null.
        if (appId == null || appId.isEmpty()) {
            Log.e(a, "Vungle app ID should be specified!");
            throw new IllegalArgumentException();
        }

        String requestKey = null;
        if (adNetWorkExtra != null && adNetWorkExtra.containsKey("uniqueVungleRequestKey")) {
            requestKey = adNetWorkExtra.getString("uniqueVungleRequestKey");
        }

        a_2 adRequest = new a_2();
        adRequest.a = appId;
        adRequest.b = requestKey;

        return adRequest;
    }
}
