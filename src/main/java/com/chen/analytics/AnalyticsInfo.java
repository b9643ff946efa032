/*
 * Constants shared by the analytics code: event names, and the SDK keys that AnalyticsManager
 * reads when it initialises AppsFlyer and Tenjin.
 */
package com.chen.analytics;

public class AnalyticsInfo {
    public static final String[] mGameAnalyticsDefult = new String[0];

    public static final String mOpenGameTen = "OpenGameTen";//登录10次
    public static final String mOpenGameThree = "OpenGameThree";//登录3次
    public static final String mGmaeLevelUp = "GmaeLevelUp";

    public static final String mUMengKey="YOUR_UMENG_APP_KEY";
    public static final String mAppsTenjinKey="YOUR_TENJIN_API_KEY";
    public static final String mAppsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
}
