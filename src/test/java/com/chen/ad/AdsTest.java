/*
 * Drives the game's ad, alert, web-page and mail bridges through the game activity that GameHost
 * starts before each test. Calls go in through AdsApi and JniAdAbout. Queued main-thread work runs
 * only when a test calls idle or idleFor. Results come back as strings the test reads from
 * NativeGame.CALLS, or as the activities the game started. The AppLovinSdk switches make loads
 * fail, close the next rewarded video early or fail the next display. The @After step clears all
 * three so no test leaks them into the next.
 */
package com.chen.ad;

import static org.cocos2dx.cpp.GameHost.idle;
import static org.cocos2dx.cpp.GameHost.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.chen.ad.common.AdListenerInterface;
import com.chen.ad.common.GameAdFragment;
import com.chen.ad.common.JniAdAbout;
import com.chen.ad.common.ScoreMessageDialog;
import com.chen.common.ResourceUtil;

import org.cocos2dx.cpp.GameHost;
import org.cocos2dx.cpp.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        game = GameHost.start();
    }

    @After
    public void resetAdService() {
        AppLovinSdk.sAdLoadsFail = false;
        AppLovinSdk.sCloseNextRewardedEarly = false;
        AppLovinSdk.sFailNextDisplay = false;
    }

    @Test
    public void interstitialShowsOnceLoadedAndLoadsAgainAfterItIsHidden() {
        // The SDK reported init while the game activity started, a frame before this test runs.
        assertFalse(AdsApi.showADSInterstitial_Applovin());
        // The test expects the interstitial to be ready 300 ms after start: not at 250 ms, but
        // after 50 more.
        idleFor(250);
        assertFalse(AdsApi.showADSInterstitial_Applovin());
        idleFor(50);
        assertTrue(AdsApi.showADSInterstitial_Applovin());
        // A shown interstitial is used up, so a second show at once finds nothing loaded.
        assertFalse(AdsApi.showADSInterstitial_Applovin());
        // Running the queued work hides the ad, and, as the next assert expects, a new one is
        // loaded with no further wait.
        idle();
        assertTrue(AdsApi.showADSInterstitial_Applovin());
    }

    @Test
    public void failedInterstitialLoadsAreRetriedAfterTwoFourSecondsAndASuccessResetsThat() {
        // Worked timeline: the first ad loads, then with loads failing it is shown and its reload
        // fails. The retry 2000 ms later fails too, and the next one, 4000 ms after that,
        // succeeds, so the wait grows from 2000 ms to 4000 ms.
        idleFor(300);
        AppLovinSdk.sAdLoadsFail = true;
        assertTrue(AdsApi.showADSInterstitial_Applovin());
        idle();
        idleFor(2000);
        AppLovinSdk.sAdLoadsFail = false;
        idleFor(3999);
        // One millisecond short of the 4000 ms retry, nothing is loaded yet.
        assertFalse(AdsApi.showADSInterstitial_Applovin());
        idleFor(1);
        // After that success a new failure is retried 2000 ms later again, so a successful load
        // resets the delay.
        AppLovinSdk.sAdLoadsFail = true;
        assertTrue(AdsApi.showADSInterstitial_Applovin());
        idle();
        AppLovinSdk.sAdLoadsFail = false;
        idleFor(1999);
        assertFalse(AdsApi.showADSInterstitial_Applovin());
        idleFor(1);
        assertTrue(AdsApi.showADSInterstitial_Applovin());
    }

    @Test
    public void rewardedVideoReportsWhetherItWasWatchedToTheEnd() {
        // After 500 ms the rewarded video is loaded, and a full watch reports true to the game
        // exactly once.
        idleFor(500);
        assertTrue(AdsApi.showADSRewardVideo_Applovin());
        idle();
        assertEquals(Collections.singletonList("AdsApi.nativePlayRewardResult(true)"), NativeGame.CALLS);

        // Each round clears NativeGame.CALLS first so the assert sees only that round's result.
        NativeGame.CALLS.clear();
        // A failed display is still answered, with false, rather than left without a result.
        AppLovinSdk.sFailNextDisplay = true;
        assertTrue(AdsApi.showADSRewardVideo_Applovin());
        idle();
        assertEquals(Collections.singletonList("AdsApi.nativePlayRewardResult(false)"), NativeGame.CALLS);

        NativeGame.CALLS.clear();
        // Closing early reports false. The load failure set before idle makes the reload fail, so
        // the last round finds no video, show returns false and nothing reaches the game.
        AppLovinSdk.sCloseNextRewardedEarly = true;
        assertTrue(AdsApi.showADSRewardVideo_Applovin());
        AppLovinSdk.sAdLoadsFail = true;
        idle();
        assertEquals(Collections.singletonList("AdsApi.nativePlayRewardResult(false)"), NativeGame.CALLS);

        NativeGame.CALLS.clear();
        assertFalse(AdsApi.showADSRewardVideo_Applovin());
        idle();
        assertTrue(NativeGame.CALLS.isEmpty());
    }

    @Test
    public void platformsOtherThanAppLovinAreNotRegistered() {
        // Only the AppLovin platform is registered, so every other interstitial, rewarded, banner
        // and native entry answers false and the two banner heights sum to 0.
        assertFalse(AdsApi.showADSInterstitial_Google() || AdsApi.showADSInterstitial_Google_M()
                || AdsApi.showADSInterstitial_unity() || AdsApi.showADSInterstitial_Chartboost()
                || AdsApi.showADSInterstitial_Facebook_H() || AdsApi.showADSInterstitial_Vungle()
                || AdsApi.showADSInterstitial_Amazon());
        assertFalse(AdsApi.showADSRewardVideo_googleAds() || AdsApi.showADSRewardVideo_unity()
                || AdsApi.showADSRewardVideo_Chartboost() || AdsApi.showADSRewardVideo_Facebook()
                || AdsApi.showADSRewardVideo_Vungle());
        assertFalse(AdsApi.loadBannerAd_Google(320, 50) || AdsApi.getIsCanShowBanner_Amazon()
                || AdsApi.isCanShowADSNative_Google() || AdsApi.showADSNative_Google(0, 0, 10, 10));
        assertEquals(0, AdsApi.getBannerViewHeight_Google() + AdsApi.getBannerViewHeight_Amazon());
    }

    @Test
    public void noBannerPlatformIsConfiguredButTheHideStateIsKept() throws Exception {
        // With no banner configured its height is 0, yet can-show is true, and only the private
        // hide flag follows hideBannerAd_Applovin.
        assertEquals(0, AdsApi.getBannerViewHeight_Applovin());
        assertTrue(AdsApi.getIsCanShowBanner_Applovin());
        AdsApi.hideBannerAd_Applovin(false);
        // The hide request is queued, so the flag is read only after idle.
        idle();
        assertFalse(isBannerHidden());
        AdsApi.hideBannerAd_Applovin(true);
        idle();
        assertTrue(isBannerHidden());
    }

    @Test
    public void waitVideoOverlayBlocksTouchesWhileItShows() {
        // The wait overlay and the window's FLAG_NOT_TOUCHABLE go on and off together, so the game
        // gets no touches while the overlay is up.
        AdsApi.showWaitVideo();
        idle();
        assertEquals(View.VISIBLE, AdManager.getInstance().progressLayout.getVisibility());
        assertTrue(isNotTouchable());
        AdsApi.hideWaitVideo();
        idle();
        assertEquals(View.GONE, AdManager.getInstance().progressLayout.getVisibility());
        assertFalse(isNotTouchable());
    }

    @Test
    public void alertShowsTitleMessageAndOneDismissingButton() {
        // A non-empty title becomes a custom title view. An empty fourth argument leaves one
        // button: the positive one is hidden, the negative one closes the dialog, and the dialog
        // cannot be cancelled.
        AdsApi.showAlert("Saved", "Your game was saved.", "OK", "");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals("Your game was saved.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // With an empty title no custom title view is set, and with a second button text the
        // dialog is cancelable.
        AdsApi.showAlert("", "No title", "OK", "Cancel");
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(dialog).getCustomTitleView());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void webPagesOpenTheirAddresses() {
        // Each call starts one view activity. nextView pops the latest first, so the expected list
        // runs from the terms page back to the store page opened by rateApp.
        AdsApi.rateApp();
        AdsApi.goPolicyWebsite();
        AdsApi.showMoreGames();
        AdsApi.goTearmsOfService();
        idle();
        // The latest started activity comes first.
        assertEquals(Arrays.asList("https://terms.example/home",
                "https://play.google.com/store/apps/developer?id=Example+Studio",
                "https://terms.example/policy",
                "https://play.google.com/store/apps/details?id=com.chen"),
                Arrays.asList(nextView(), nextView(), nextView(), nextView()));
    }

    @Test
    public void sendMailOffersAMailWithLevelVipAndVersionInItsSubject() {
        // The subject is expected to join the game name, level 12, vip 3 and the version name. The
        // body carries the device model and OS release.
        AdsApi.sendMail(12, 3);
        idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Mahjong Solitaire-Android Suggestions :12-vip3-V:1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Device: " + Build.MODEL) && text.contains("OS:" + Build.VERSION.RELEASE));
    }

    @Test
    public void jniAdAboutRatesOpensPagesAndSendsMail() {
        JniAdAbout jni = JniAdAbout.getInstance();
        // Rating reports 1 to the game and opens the same store page as rateApp.
        jni.showRateGame();
        idle();
        assertEquals(Collections.singletonList("nativeRateGameResult(1)"), NativeGame.CALLS);
        assertEquals("https://play.google.com/store/apps/details?id=com.chen", nextView());

        // Both calls start activities, and the mail, started last, is popped first. This mail is
        // an ACTION_SENDTO with a mailto address and a version-only subject, unlike the chooser
        // from AdsApi.sendMail.
        jni.openUrlWithWebView("https://terms.example/help");
        jni.sendMail("help@mail.example", "Mahjong", "Stuck on level 3");
        idle();
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@mail.example", mail.getDataString());
        assertEquals("Mahjong-Android Suggestions :version:1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Stuck on level 3"));
        assertEquals("https://terms.example/help", nextView());
    }

    @Test
    public void jniAdAboutReportsVideoResults() {
        // A watched video is reported as 1 and an unwatched one as -1, in call order, once the
        // queued work runs.
        JniAdAbout.getInstance().watchVedioResult(true);
        JniAdAbout.getInstance().watchVedioResult(false);
        idle();
        assertEquals(Arrays.asList("JniAdAbout.nativePlayRewardResult(1)", "JniAdAbout.nativePlayRewardResult(-1)"),
                NativeGame.CALLS);
    }

    @Test
    public void jniAdAboutShowsAndHidesAdsByType() throws Exception {
        JniAdAbout jni = JniAdAbout.getInstance();
        // Banner show and hide by type only move the AppLovin hide flag, read here through
        // reflection.
        jni.showAD(AdListenerInterface.AD_STYPE_BANNER);
        idle();
        assertFalse(isBannerHidden());
        jni.hideAD(AdListenerInterface.AD_STYPE_BANNER);
        idle();
        assertTrue(isBannerHidden());

        // The interstitial loaded at 500 ms is shown through showAD. With loads now failing,
        // nothing replaces it, so a direct show afterwards answers false.
        idleFor(500);
        AppLovinSdk.sAdLoadsFail = true;
        jni.showAD(AdListenerInterface.AD_STYPE_INTERSTITIAL);
        idle();
        assertFalse("the interstitial was shown", AdsApi.showADSInterstitial_Applovin());
        // The rewarded video loaded earlier is still there, so showAD by type reaches the AppLovin
        // reward result.
        jni.showAD(AdListenerInterface.AD_STYPE_REWARDED);
        idle();
        assertTrue(NativeGame.CALLS.contains("AdsApi.nativePlayRewardResult(true)"));

        NativeGame.CALLS.clear();
        // No platform serves native ads, so setting the view, showing and hiding leave
        // NativeGame.CALLS empty.
        jni.setViewInfo(AdListenerInterface.AD_STYPE_NATIVE, 0, 0, 300, 250);
        jni.showAD(AdListenerInterface.AD_STYPE_NATIVE);
        jni.hideAD(AdListenerInterface.AD_STYPE_NATIVE);
        idle();
        assertTrue(NativeGame.CALLS.isEmpty());
    }

    @Test
    public void runOnUIMainThreadReachesTheGameOnTheMainThreadLater() throws Exception {
        // The call is made off the main thread. Joining the worker and finding no calls shows that
        // the report waits for the main looper, where idle delivers it with the same arguments.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AdsApi.runOnUIMainThread(7, true);
            }
        });
        worker.start();
        worker.join();
        assertTrue(NativeGame.CALLS.isEmpty());
        idle();
        assertEquals(Collections.singletonList("nativeOnMainUIThread(7, true)"), NativeGame.CALLS);
    }

    /**
     * Counts hidADHandler calls in place of a real ad view.
     */
    static class BannerFragment extends GameAdFragment {
        int hidden = 0;

        @Override
        public void hidADHandler() {
            hidden++;
        }
    }

    @Test
    public void adFragmentHidesAndReportsRewardsThroughItsHandler() {
        // hideAD and the reward report are both queued. The count stays 0 until idle; then the
        // handler has run once and the reward has gone to the game as 1.
        BannerFragment fragment = new BannerFragment();
        fragment.hideAD();
        fragment.watchVedioResultGetResult(true);
        assertEquals(0, fragment.hidden);
        idle();
        assertEquals(1, fragment.hidden);
        assertEquals(Collections.singletonList("JniAdAbout.nativePlayRewardResult(1)"), NativeGame.CALLS);
    }

    @Test
    public void scoreDialogShowsItsTextsAndRunsButtonListeners() {
        final int[] clicks = new int[2];
        // setButtonDown is given no text, so the lower button shows the default Later, and
        // clicking it runs only its own listener.
        ScoreMessageDialog dialog = new ScoreMessageDialog.Builder(game)
                .setTitle("Enjoying the game?")
                .setContent("Rate us five stars!")
                .setButtonTop("Rate now", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                })
                .setButtonDown(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[1]++;
                    }
                })
                .create();
        dialog.show();
        assertEquals("Enjoying the game?", text(dialog, "game_layout_message_score_title_id"));
        assertEquals("Rate us five stars!", text(dialog, "game_layout_message_score_content_id"));
        assertEquals("Rate now", text(dialog, "game_layout_message_score_btn_top_id"));
        assertEquals("Later", text(dialog, "game_layout_message_score_btn_down_id"));
        dialog.findViewById(ResourceUtil.getId(game, "game_layout_message_score_btn_down_id")).performClick();
        assertEquals(0, clicks[0]);
        assertEquals(1, clicks[1]);
    }

    @Test
    public void networkLostDialogReportsAFailedVideoOnOk() {
        // The network-lost dialog is not cancelable and takes its message from the
        // net_disconnect_content string. Pressing its negative button reports a failed video to
        // the game as -1.
        AdManager.getInstance().showMessageBox();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network unavailable", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals(game.getString(ResourceUtil.getStringId(game, "net_disconnect_content")), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("JniAdAbout.nativePlayRewardResult(-1)"), NativeGame.CALLS);
    }

    /**
     * Pops the most recently started activity, requires it to be a view intent and returns its
     * data URI.
     */
    private String nextView() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private boolean isNotTouchable() {
        // Tests the window's FLAG_NOT_TOUCHABLE bit.
        return (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    private boolean isBannerHidden() throws Exception {
        // Reads the private mIsHideBanner field, by reflection, of the AppLovin entry in the
        // manager's platform map.
        Object appLovin = AdManager.getInstance().mMapAdPlatms.get(AdManager.AD_Platm_ID.ID_APPLOVIN_AD);
        Field hidden = appLovin.getClass().getDeclaredField("mIsHideBanner");
        hidden.setAccessible(true);
        return hidden.getBoolean(appLovin);
    }

    private String text(ScoreMessageDialog dialog, String name) {
        // Looks the view up by resource name, so the test needs no generated R class.
        return ((TextView) dialog.findViewById(ResourceUtil.getId(game, name))).getText().toString();
    }
}
