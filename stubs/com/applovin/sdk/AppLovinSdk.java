/*
 * Stand-in for the AppLovin MAX SDK entry point (ad service). initializeSdk reports success once
 * per call, posted to the main looper. The three static fields are for tests only.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** For tests only: while true, every ad load reports onAdLoadFailed. */
    public static boolean sAdLoadsFail = false;
    /** For tests only: the viewer closes the next rewarded ad before its end. */
    public static boolean sCloseNextRewardedEarly = false;
    /** For tests only: the next ad shown fails to display. */
    public static boolean sFailNextDisplay = false;

    private static AppLovinSdk sInstance;
    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    /** The stand-in mediates nothing, so the provider has no effect. */
    public void setMediationProvider(String provider) {
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
