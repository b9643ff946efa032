/*
 * Runs the shared startup when the application is created. CommonInfo is filled first, then
 * payment, ads and analytics are initialised in that order, each given the same Application. A
 * failed package lookup in CommonInfo is printed and startup carries on.
 */
package com.chen.common;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;

import com.chen.ad.AdManager;
import com.chen.analytics.AnalyticsManager;
import com.chen.pay.Pay;

public class GameApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public static void init(Application application){
        try {
            CommonInfo.init(application);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Pay.getInstance().initAtApption(application);
        AdManager.getInstance().initApplication(application);
        AnalyticsManager.getInstance().initApplication(application);
    }
}
