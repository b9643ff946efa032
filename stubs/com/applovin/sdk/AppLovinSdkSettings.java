/*
 * Stand-in for the AppLovin MAX SDK settings (ad service).
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean mVerboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }
}
