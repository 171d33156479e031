package ad.mediation;

import android.os.Bundle;
import android.util.Log;

/**
 * Turns the mediation bundles into Parameters. The class is abstract and has only static members,
 * so it is never instantiated.
 */
public abstract class AdapterParametersParser {
    public static final String TAG;


    public static class Parameters {
        public String appId;
        /**
         * Null when the extras are missing or do not hold the request key.
         */
        public String requestKey;

    }

    static {
        // The log tag is VungleManager's simple name.
        TAG = VungleManager.class.getSimpleName();
    }

    /**
     * Reads the required appid and the optional request key into Parameters; adNetWorkExtra may be
     * null.
     */
    public static Parameters parse(Bundle adNetWorkExtra, Bundle serverParameters) {
        String appId = serverParameters.getString("appid");
        // A missing or empty appid throws; serverParameters itself must be non-null.
        if (appId == null || appId.isEmpty()) {
            Log.e(TAG, "Vungle app ID should be specified!");
            throw new IllegalArgumentException();
        }

        String requestKey = null;
        // A key that is present but holds a non-string value also leaves requestKey null, because
        // Bundle.getString returns null for it.
        if (adNetWorkExtra != null && adNetWorkExtra.containsKey("uniqueVungleRequestKey")) {
            requestKey = adNetWorkExtra.getString("uniqueVungleRequestKey");
        }

        Parameters adRequest = new Parameters();
        adRequest.appId = appId;
        adRequest.requestKey = requestKey;

        return adRequest;
    }
}
