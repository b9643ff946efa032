/*
 * Checks which analytics services the game's events reach by reading the log lines under each
 * service's tag. Logs are cleared after GameHost starts the game, so startup output does not
 * count.
 */
package com.chen.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void startGame() throws Exception {
        GameHost.start();
        ShadowLog.clear();
    }

    @Test
    public void eventsReachAppsFlyerFirebaseAndTenjin() {
        // The purchase's second argument does not appear in the logged AppsFlyer event, and the
        // level event carries af_score=100.
        AnalyticsApi.payRealMoney_Appsflyer(4.99, 5, 1200.0);
        AnalyticsApi.archievedLevel_Appsflyer("12");
        AnalyticsApi.archievedLevel_Firebase("12");
        AnalyticsApi.initSDK_Tenjin();
        // logEvent goes to both AppsFlyer and Firebase as a one-entry map keyed by the event name.
        AnalyticsManager.getInstance().logEvent("tutorial", "done");
        assertEquals(Arrays.asList("af_purchase {af_currency=USD, af_price=4.99, af_user_score=1200.0}",
                "af_level_achieved {af_level=12, af_score=100}", "tutorial {tutorial=done}"), logged("AppsFlyer"));
        assertEquals(Arrays.asList("level_up level_up=12", "tutorial tutorial=done"), logged("FirebaseAnalytics"));
        assertEquals(Collections.singletonList("connect " + AnalyticsInfo.mAppsTenjinKey), logged("Tenjin"));
    }

    @Test
    public void facebookAndUmengAreSwitchedOff() {
        // None of these calls may log anything under any tag.
        AnalyticsApi.archievedLevel_Facebook("3");
        AnalyticsApi.triggerAnEvent_Umeng("open");
        AnalyticsApi.startLevel_Umeng("3");
        AnalyticsApi.pay_Umeng(1.99, 1, 100);
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void appsFlyerEventsNeedTheGameActivityAlive() {
        // With mWkActivity cleared, AppsFlyer and Tenjin log nothing.
        AnalyticsManager.mWkActivity.clear();
        AnalyticsApi.archievedLevel_Appsflyer("4");
        AnalyticsApi.initSDK_Tenjin();
        assertTrue(logged("AppsFlyer").isEmpty());
        assertTrue(logged("Tenjin").isEmpty());
    }

    /**
     * Collects, in order, just the messages logged under one tag.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
