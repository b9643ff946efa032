/*
 * Static entry points that forward game events to the AnalyticsManager singleton, with one method
 * per event and analytics SDK. The AppsFlyer methods first build a map of string values. The
 * others pass their arguments straight through, so every call depends on the manager's own init
 * state.
 */
package com.chen.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsApi {
    /**
     * Sends af_purchase with the currency fixed to USD. Price and coins are turned into strings,
     * so 0.99 and 120.0 arrive as "0.99" and "120.0". The event is dropped unless the manager has
     * a live activity and a started AppsFlyer instance.
     */
    public static void payRealMoney_Appsflyer(double nPrice,int nCash,double nCoins){
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency", "USD");
        eventValue.put("af_price",String.valueOf(nPrice));
        eventValue.put("af_user_score",String.valueOf(nCoins));
        AnalyticsManager.getInstance().appsflyerLogEvent("af_purchase",eventValue);
    }
    /**
     * The score is always the string "100", whatever level is passed.
     */
    public static void archievedLevel_Appsflyer(String sLevel){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_level", sLevel);
        eventValue.put("af_score", "100");
        AnalyticsManager.getInstance().appsflyerLogEvent("af_level_achieved",eventValue);
    }

    public static void archievedLevel_Firebase(String strLevel){
        AnalyticsManager.getInstance().firebaseLogEvent("level_up",strLevel);
    }
    public static void archievedLevel_Facebook(String strLevel){
        AnalyticsManager.getInstance().facebookLogEvent("fb_mobile_level_achieved",strLevel);
    }
    public static void triggerAnEvent_Umeng(String sEventID){
        AnalyticsManager.getInstance().umengLogEvent(sEventID);
    }
    public static void startLevel_Umeng(String sLevel){
        AnalyticsManager.getInstance().umengStartLevel(sLevel);
    }
    public static void finishLevel_Umeng(String sLevel){
        AnalyticsManager.getInstance().umengFinishLevel(sLevel);
    }
    public static void failLevel_Umeng(String sLevel){
        AnalyticsManager.getInstance().umengFailLevel(sLevel);
    }
    public static void use_Umeng(String sItem,int nAmount,double nPrice){
        AnalyticsManager.getInstance().umengUse(sItem,nAmount,nPrice);
    }
    public static void bonus_Umeng(double nCoin,int nChennel){
        AnalyticsManager.getInstance().umengBonus(nCoin,nChennel);
    }
    public static void setUserLevel_Umeng(int nLevel){
        AnalyticsManager.getInstance().umengSetUserLevel(nLevel);
    }
    /**
     * The int coin count is widened to double, which selects the umengPay(double, int, double)
     * overload.
     */
    public static void pay_Umeng(double nCash,int nChennel,int nCoin){
        AnalyticsManager.getInstance().umengPay(nCash, nChennel, nCoin);
    }
    /**
     * Does nothing until AnalyticsManager.initActivity has stored an activity that is still alive.
     */
    public static void initSDK_Tenjin(){
        AnalyticsManager.getInstance().initTenjinSDK();
    }
}
