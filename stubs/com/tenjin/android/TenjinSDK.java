/*
 * Stand-in for Tenjin (analytics service): connect logs the connection with its key (tag Tenjin).
 */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private final String mApiKey;

    private TenjinSDK(String apiKey) {
        mApiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    /**
     * Only logs; Tenjin's connect reports to its servers.
     */
    public void connect() {
        Log.i("Tenjin", "connect " + mApiKey);
    }
}
