/*
 * Stand-in for Facebook's CallbackManager (sign-in service). It hands the result of the sign-in
 * screen, asked for with LoginManager.LOGIN_REQUEST_CODE, to the callback registered on it:
 * RESULT_OK with a user id (extra EXTRA_USER_ID) signs that user in, RESULT_OK without one is an
 * error, anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final String EXTRA_USER_ID = "user_id";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> mLoginCallback;

    private CallbackManager() {
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            mLoginCallback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (userId == null || userId.isEmpty()) {
            mLoginCallback.onError(new FacebookException("sign-in returned no user"));
            return true;
        }
        AccessToken token = new AccessToken(userId);
        AccessToken.setCurrentAccessToken(token);
        mLoginCallback.onSuccess(new LoginResult(token));
        return true;
    }
}
