/*
 * Stand-in for Firebase Auth's FacebookAuthProvider (sign-in service).
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
