/*
 * Supplies the fixed ad unit ID strings that AppLovinAd uses when it creates its interstitial,
 * rewarded and banner units.
 */
package com.chen.ad.applovin;

public class AppLovinInfo {
    public static String getInterstitialUnityID(){
        return "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    }

    public static String getBannerViewUnityID(){
        return "";
    }

    public static String getRewardVedioUnityID(){
        return "YOUR_MAX_REWARDED_AD_UNIT_ID";
    }
}
