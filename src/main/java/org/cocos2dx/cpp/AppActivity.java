package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.chen.ad.AdManager;
import com.chen.ad.common.JniAdAbout;
import com.chen.ad.common.MyLog;
import com.chen.analytics.AnalyticsManager;
import com.chen.pay.JavaJni;
import com.chen.pay.JniApi;
import com.chen.pay.Pay;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game activity that GameFristActivity starts by name. Before the game calls in, it hands
 * itself to each Java bridge; results of activities it started go to the listeners added through
 * Cocos2dxHelper.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so logging by the inits below follows the app's debuggable flag.
        MyLog.syncIsDebug(this);
        // Both reach PayBase.initSDK; only the first sets up the store, and the second only
        // replaces the context.
        JniApi.init(this);
        JavaJni.init(this);
        // findViewById installs the window's decor, so the content frame exists though no layout
        // was set.
        ViewGroup content = findViewById(android.R.id.content);
        JniAdAbout.init(this, content, content);
        AdManager.getInstance().initGameActivy(this);
        AnalyticsManager.getInstance().initActivity(this);
        Pay.getInstance().initAtGameActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            // A listener that returns true has taken the result; the others do not see it.
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }
}
