/*
 * Stand-in for the AppLovin MAX SDK settings (ad service).
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    /** The stand-in logs nothing of its own, so this has no effect. */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
