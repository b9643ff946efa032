/*
 * Tests signing in and out through JniApi under Robolectric. Before each test the game is started
 * afresh with no current Facebook token. A hand sign-in is driven by answering the sign-in
 * activity the game starts for a result. The test then runs the main looper and compares the
 * ordered calls NativeGame recorded. The tests cover a good sign-in, cancelled and refused ones,
 * automatic sign-in, sign-out, cloud data read back after a restart, and the exit dialog.
 */
package com.chen.pay;

import static org.cocos2dx.cpp.GameHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.chen.common.CommonInfo;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.cocos2dx.cpp.GameHost;
import org.cocos2dx.cpp.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // The token is cleared first so that loginAuto at the start of a test finds none, as
        // signingInAutomaticallyNeedsACurrentToken expects.
        AccessToken.setCurrentAccessToken(null);
        game = GameHost.start();
    }

    @After
    public void resetServices() {
        // These flags are static and live for the whole process, so a flag left set here would
        // fail the next test's first sign-in or read.
        FirebaseAuth.sFailNextSignIn = false;
        FirebaseFirestore.sFailNextRead = false;
    }

    @Test
    public void signingInByHandGivesTheUserThenReadsItsCloudData() throws Exception {
        answerSignIn(Activity.RESULT_OK, "fb-hand");
        // The uid is whatever the sign-in produced, so the expected calls are built from it rather
        // than from "fb-hand".
        String uid = CommonInfo.mUserID;
        // The order is: the id is set, then the head picture URL is built from it, then success is
        // reported with an empty error string.
        assertEquals(Arrays.asList("nativeSetCommonInfoUserId(" + uid + ")",
                "nativeDownLoadHeadUrl(https://photos.example/" + uid + ".png)",
                "nativeLoginInResult(true, )"), NativeGame.CALLS);
        assertEquals(uid, new JSONObject(JniApi.getCommonInfo()).getString("userid"));

        // After a sign-out, the same Facebook id must map back to the same uid, and a different id
        // must map to a different uid.
        JniApi.loginOut();
        answerSignIn(Activity.RESULT_OK, "fb-hand");
        assertEquals("the same user gets the same uid", uid, CommonInfo.mUserID);
        answerSignIn(Activity.RESULT_OK, "fb-other");
        assertNotEquals(uid, CommonInfo.mUserID);
    }

    @Test
    public void cancelledOrFailedSignInsReportTheirError() {
        // A cancelled screen fails with an empty error. An OK result without a user id fails with
        // the FacebookException message.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("nativeLoginInResult(false, )"), NativeGame.CALLS);

        answerSignIn(Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(
                "nativeLoginInResult(false, com.facebook.FacebookException: sign-in returned no user)"), NativeGame.CALLS);

        // Only the prefix is checked, because the FirebaseException message after it is not fixed
        // by this test.
        FirebaseAuth.sFailNextSignIn = true;
        answerSignIn(Activity.RESULT_OK, "fb-refused");
        assertEquals(1, NativeGame.CALLS.size());
        assertTrue(NativeGame.CALLS.get(0).startsWith("nativeLoginInResult(false, com.google.firebase.FirebaseException: "));
    }

    @Test
    public void signingInAutomaticallyNeedsACurrentToken() {
        // No token is left from startGame, so this fails with an empty error.
        JniApi.loginAuto();
        idle();
        assertEquals(Collections.singletonList("nativeLoginInResult(false, )"), NativeGame.CALLS);

        answerSignIn(Activity.RESULT_OK, "fb-auto");
        // The hand sign-in left a current token. Its calls are dropped so that only loginAuto's
        // calls are compared.
        NativeGame.CALLS.clear();
        JniApi.loginAuto();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // A null request is allowed, because auto sign-in may start no activity at all. It just
        // must not start the login action.
        assertTrue("no sign-in screen", started == null || !LoginManager.ACTION_LOGIN.equals(started.intent.getAction()));
        assertEquals(Arrays.asList("nativeSetCommonInfoUserId(" + CommonInfo.mUserID + ")",
                "nativeDownLoadHeadUrl(https://photos.example/" + CommonInfo.mUserID + ".png)",
                "nativeLoginInResult(true, )"), NativeGame.CALLS);
    }

    @Test
    public void signingOutForgetsTheUserAndItsToken() {
        answerSignIn(Activity.RESULT_OK, "fb-out");
        NativeGame.CALLS.clear();
        JniApi.loginOut();
        // Sign-out sets the user id back to "userdata" before reporting success.
        assertEquals(Arrays.asList("nativeSetCommonInfoUserId(userdata)", "nativeLoginOutResult(true, )"), NativeGame.CALLS);
        assertNull(AccessToken.getCurrentAccessToken());

        NativeGame.CALLS.clear();
        // After sign-out, a read makes no native call and leaves the saved data empty.
        JniApi.toGetNetData();
        idle();
        assertTrue(NativeGame.CALLS.isEmpty());
        assertEquals("", JniApi.getNetSavaData());
        JniApi.loginAuto();
        // There is no idle between loginAuto and the check, so the failure must be reported
        // synchronously.
        assertEquals(Collections.singletonList("nativeLoginInResult(false, )"), NativeGame.CALLS);
    }

    @Test
    public void savedDataIsReadBackForTheSameUserAfterANewStart() throws Exception {
        answerSignIn(Activity.RESULT_OK, "fb-saver");
        // The data is saved as version 3, and idle lets the write finish before the restart.
        JniApi.savaNetData("{\"level\":7}", 3);
        idle();

        // GameHost.start clears CALLS and builds a new game activity. The token kept across the
        // restart lets loginAuto sign in again. "contains" is used because the restart's own calls
        // are recorded too.
        GameHost.start();
        JniApi.loginAuto();
        idle();
        assertEquals("{\"level\":7}", JniApi.getNetSavaData());
        assertEquals(3, JniApi.mJavaUserData.getUserVersion());
        assertTrue(NativeGame.CALLS.contains("nativeLoginInResult(true, )"));
    }

    @Test
    public void aUserWithNothingSavedGetsEmptyDataAndAFailedReadIsReported() {
        answerSignIn(Activity.RESULT_OK, "fb-new-player");
        // A user with nothing saved reads back an empty string and version 0.
        assertEquals("", JniApi.getNetSavaData());
        assertEquals(0, JniApi.mJavaUserData.getUserVersion());

        NativeGame.CALLS.clear();
        FirebaseFirestore.sFailNextRead = true;
        JniApi.toGetNetData();
        idle();
        // A failed read is reported by one call with 3.0 as its float argument.
        assertEquals(Collections.singletonList("nativeToContaingGetNetData(3.0)"), NativeGame.CALLS);
    }

    @Test
    public void gameExitAsksBeforeQuitting() {
        JniApi.gameExit();
        idle();
        // Only the dialog's texts and its cancel button are checked; the Quit button is never
        // pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to quit?", shadowOf(dialog).getMessage().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Signs in by hand: the game asks for the sign-in screen, which answers with this result and,
     * for a user, its id.
     */
    private void answerSignIn(int resultCode, String facebookUserId) {
        // CALLS is cleared here so that each answer's calls are compared on their own.
        NativeGame.CALLS.clear();
        JniApi.loginHand();
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        Intent answer = new Intent();
        // Leaving the extra off gives the case of a sign-in that returns no user.
        if (facebookUserId != null) {
            answer.putExtra(CallbackManager.EXTRA_USER_ID, facebookUserId);
        }
        // The result is handed back for the very intent the game started, so the game's result
        // listener matches it.
        shadowOf(game).receiveResult(request.intent, resultCode, answer);
        // Idle runs the sign-in steps that follow the result, up to the native report.
        idle();
    }
}
