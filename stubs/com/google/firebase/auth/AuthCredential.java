/*
 * Stand-in for Firebase Auth's AuthCredential (sign-in service): a Facebook access token.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String mFacebookToken;

    AuthCredential(String facebookToken) {
        mFacebookToken = facebookToken;
    }
}
