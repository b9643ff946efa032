/*
 * Exercises CommonInfo's unit conversion, its reading of the app and locale, and its device info,
 * plus MyLog's debug switch, against the Robolectric application. The default locale is put back
 * after each test because the locale test changes it.
 */
package com.chen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.chen.ad.common.MyLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void dpToPxRoundsAndPxToDpTruncates() {
        // At density 2.75, 10 dp is 27.5 px, which rounds to 28. Going back, 28 px is about 10.18
        // dp, which truncates to 10.
        CommonInfo.mDensity = 2.75f;
        assertEquals(28, CommonInfo.DpToPx(10));
        assertEquals(10, CommonInfo.PxToDp(28));
    }

    @Test
    public void initReadsTheAppAndNamesChineseBySimplifiedOrTraditional() throws Exception {
        // Chinese is told apart by locale: CHINA gives zh-Hans and TAIWAN gives zh-Hant, while UK
        // gives just the language, en.
        Locale.setDefault(Locale.CHINA);
        CommonInfo.init(app);
        assertEquals("Mahjong Solitaire", CommonInfo.mGameName);
        assertEquals("com.chen", CommonInfo.mPackageName);
        assertEquals(1, CommonInfo.mGameVersion);
        assertEquals("1.0", CommonInfo.mGameVersionName);
        assertEquals("zh-Hans", CommonInfo.mSystemLanaguage);

        Locale.setDefault(Locale.TAIWAN);
        CommonInfo.init(app);
        assertEquals("zh-Hant", CommonInfo.mSystemLanaguage);
        Locale.setDefault(Locale.UK);
        CommonInfo.init(app);
        assertEquals("en", CommonInfo.mSystemLanaguage);
    }

    @Test
    public void deviceInfoHasThePhoneIdOnlyWithItsPermission() throws Exception {
        // Both ids are set first, so only the permission decides whether the phone id appears; mac
        // is present either way.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertFalse(CommonInfo.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        JSONObject info = new JSONObject(CommonInfo.getDeviceInfo(app));
        assertEquals("a1b2c3d4e5f60718", info.getString("android_id"));
        assertTrue(info.has("mac"));
        assertFalse(info.has("phone_state"));

        // Granting READ_PHONE_STATE adds the phone_state key, holding the device id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(CommonInfo.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertEquals("356938035643809", new JSONObject(CommonInfo.getDeviceInfo(app)).getString("phone_state"));
    }

    @Test
    public void myLogLogsOnlyWhenTheAppIsDebuggable() throws Exception {
        // The static mIsDebug is set to null before each sync and again at the end, so each step
        // starts unset and later tests inherit nothing.
        Field isDebug = MyLog.class.getDeclaredField("mIsDebug");
        isDebug.setAccessible(true);

        isDebug.set(null, null);
        MyLog.syncIsDebug(app);
        MyLog.d("MyLogTest", "release");

        isDebug.set(null, null);
        // Marking the app debuggable is the only change between the two runs, and only the message
        // logged after it is kept.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MyLog.syncIsDebug(app);
        MyLog.d("MyLogTest", "debug");

        assertEquals(1, ShadowLog.getLogsForTag("MyLogTest").size());
        assertEquals("debug", ShadowLog.getLogsForTag("MyLogTest").get(0).msg);
        isDebug.set(null, null);
    }
}
