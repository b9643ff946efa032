/*
 * Routes analytics events to Firebase, Facebook app events and AppsFlyer through one lazily
 * created instance, and connects the Tenjin SDK. Calls must follow an order. First,
 * initApplication runs at application startup and starts AppsFlyer with a listener that only logs
 * attribution data. Then initActivity stores the activity in a shared static weak reference and
 * gets the Firebase instance. AppsFlyer logging and the Tenjin connect read that reference and
 * return quietly while it is unset or its activity has been collected. When an SDK init throws,
 * its handle is left null and the matching log method returns early, so events are dropped instead
 * of failing.
 */
package com.chen.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.chen.ad.common.MyLog;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Weak, so holding it never keeps a finished activity in memory; every reader calls get() and
     * treats null as not ready.
     */
    protected static WeakReference<Activity> mWkActivity;
    protected static AnalyticsManager _single = null;
    /**
     * Creates the instance on the first call with no locking; later calls return the same object.
     */
    public static AnalyticsManager getInstance() {
        if (_single == null) {
            _single = new AnalyticsManager();
        }
        return _single;
    }

    private FirebaseAnalytics mFirebaseAnalytics=null;
    private AppEventsLogger mAppEventsLogger=null;
    private AppsFlyerLib mAppFlyerLib=null;
    AppsFlyerConversionListener appsFlyerConversionListener=null;

    Application.ActivityLifecycleCallbacks appLifeCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
            if (wkActivity == null) {
                return;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
            if (wkActivity == null) {
                return;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void initApplication(Application application){
        application.registerActivityLifecycleCallbacks(appLifeCallback);
        // Each callback only writes the received keys and values, or the error text, to MyLog
        // under the tag LOG_TAG.
        appsFlyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String attrName : map.keySet())
                    MyLog.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {
                MyLog.d("LOG_TAG", "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

                for (String attrName : map.keySet()) {
                    MyLog.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                MyLog.d("LOG_TAG", "error onAttributionFailure : " + s);
            }
        };
        mAppFlyerLib = AppsFlyerLib.getInstance();
        // If init or start throws, the handle is reset to null, so appsflyerLogEvent skips every
        // later event rather than using a half-started SDK.
        try {
            mAppFlyerLib.init(AnalyticsInfo.mAppsflyerDevKey, appsFlyerConversionListener, application);
            mAppFlyerLib.start(application);
        }catch (Exception ex)
        {
            mAppFlyerLib = null;
            ex.printStackTrace();
        }
    }

    public void initActivity(Activity activity){
        // Replaces any earlier activity, so the latest activity passed in is the one used for
        // AppsFlyer and Tenjin.
        mWkActivity = new WeakReference<>(activity);
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }catch (Exception ex){
            mFirebaseAnalytics = null;
            ex.printStackTrace();
        }
    }
    public void initTenjinSDK() {
        Activity activity = mWkActivity != null ? mWkActivity.get() : null;
        if (activity == null) {
            return;

        }
        try {
            // Builds the Tenjin instance from the activity and the Tenjin key, then connects;
            // exceptions are printed and otherwise ignored.
            TenjinSDK.getInstance(activity, AnalyticsInfo.mAppsTenjinKey).connect();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    /**
     * Sends the same name and value to all three SDKs, each receiving a single entry keyed by the
     * event name. For example, logEvent("stage", "5") gives Firebase and Facebook a Bundle
     * {stage="5"} and AppsFlyer a map {stage=5}. Each target applies its own null check, so a
     * missing SDK only skips its share.
     */
    public void logEvent(String sName,String sData){
        MyLog.i("logEvent","sName="+sName+";sData="+sData);
        firebaseLogEvent(sName,sData);
        facebookLogEvent(sName,sData);
        Map<String, Object> mapData = new
                HashMap<>();
        mapData.put(sName,sData);
        appsflyerLogEvent(sName,mapData);
    }
    public void firebaseLogEvent(String sName,String sData){
        if(mFirebaseAnalytics == null){
            return;
        }
        Bundle params = new Bundle();
        params.putString(sName,sData);
        mFirebaseAnalytics.logEvent(sName,params);

    }
    public void facebookLogEvent(String sName,String sData){
        if(mAppEventsLogger == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(sName,sData);
        mAppEventsLogger.logEvent(sName,bundle);

    }

    public void appsflyerLogEvent(String sName, Map<String, Object> sMapData){
        // Needs both a live activity and a started AppsFlyer instance; the SDK is given the
        // application context rather than the activity itself.
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
        if(mAppFlyerLib == null){
            return;
        }
        mAppFlyerLib.logEvent(wkActivity.getApplicationContext(), sName, sMapData);

    }

    long nUmengPlayTime=0;
    int m_nUmentLevel=0;
    //友盟统计接口：目前只检查Activity，不上报任何数据
    public void umengLogEvent(String sEventID){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengLogEvent(String sEventID,String sValeue){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }

    public void umengStartLevel(String sLevel){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengFinishLevel(String sLevel){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengFailLevel(String sLevel){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }

    }
    public void umengSetUserLevel(int nLevel){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }

    public void umengPay(double nCash,int nChennel,double nCoin){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengPay(double cash, String item, int amount, double price, int source){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengBuy(String item, int amount, double price){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengUse(String item, int amount, double price){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengBonus(double coin, int source){
        Activity wkActivity = mWkActivity != null ? mWkActivity.get() : null;
        if(wkActivity == null){
            return;
        }
    }
    public void umengBonus(String item, int amount, double price, int source){

    }
}
