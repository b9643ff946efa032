/*
 * Stand-in for Facebook's AccessToken (sign-in service). A token carries the id of its user; its
 * text begins with that id and a colon, which is how the Firebase stand-in knows whose it is.
 * Tokens last 60 days.
 */
package com.facebook;

import java.util.UUID;

public class AccessToken {
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;
    private final long mExpires;

    AccessToken(String userId) {
        mUserId = userId;
        mToken = userId + ":" + UUID.randomUUID();
        mExpires = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpires;
    }

    @Override
    public String toString() {
        return "AccessToken{user=" + mUserId + "}";
    }
}
