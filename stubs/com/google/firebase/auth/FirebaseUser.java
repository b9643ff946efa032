/*
 * Stand-in for Firebase Auth's FirebaseUser (sign-in service).
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String mUid;
    private final Uri mPhotoUrl;

    FirebaseUser(String uid, Uri photoUrl) {
        mUid = uid;
        mPhotoUrl = photoUrl;
    }

    public String getUid() {
        return mUid;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
