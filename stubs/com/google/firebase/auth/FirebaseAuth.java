/*
 * Stand-in for Firebase Auth (sign-in service). A Facebook token signs in the Facebook user it
 * belongs to (its text up to the first colon, as the Facebook stand-in issues it); the same
 * Facebook user always gets the same uid. The static field is for tests only.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    /** For tests only: the next sign-in fails. */
    public static boolean sFailNextSignIn = false;

    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        int colon = credential.mFacebookToken.indexOf(':');
        if (sFailNextSignIn || colon <= 0) {
            sFailNextSignIn = false;
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired."));
        }
        String facebookUserId = credential.mFacebookToken.substring(0, colon);
        String uid = UUID.nameUUIDFromBytes(("facebook:" + facebookUserId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        mCurrentUser = new FirebaseUser(uid, Uri.parse("https://photos.example/" + uid + ".png"));
        return Tasks.forResult(new AuthResult(mCurrentUser));
    }

    public void signOut() {
        mCurrentUser = null;
    }
}
