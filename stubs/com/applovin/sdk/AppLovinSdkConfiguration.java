/*
 * Stand-in for the AppLovin MAX SDK configuration handed to onSdkInitialized (ad service).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
