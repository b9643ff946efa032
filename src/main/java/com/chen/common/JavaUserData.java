/*
 * Connects Facebook login, Firebase Auth and one Firestore document per user to native game code
 * through JniApi. The constructor registers the Facebook callback and forwards activity results to
 * it. loginAuto or loginHand starts a login, and each success goes through
 * handleFacebookAccessToken, which signs into Firebase, hands the uid and photo URL to native
 * code, then calls toGetUserDataHandle. That method loads the document keyed by CommonInfo.mUserID
 * into mUserData and mVersion, and only then reports login success; addUserData writes the cached
 * values back.
 */
package com.chen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.chen.pay.JniApi;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class JavaUserData
{
    final String TAG = getClass().getSimpleName();

    final static int MSG_SAVA_USERDATA = 100;
    final static int MSG_GET_USERDATA = 101;
    /**
     * Field names inside the Firestore document; sNameUserData also serves as the placeholder user
     * id that loginOut sets and toGetUserDataHandle skips.
     */
    final static String sNameUserData = "userdata";
    final static String sNameVersion = "version";
    final static String sNameUserId = "userid";
    final String mCollectName = "user";

    protected static final int RC_SIGN_IN = 100;


    FirebaseFirestore mFireDB = null;
    Context mContext = null;

    /**
     * Receives the activity results forwarded by listener below, which is how the Facebook SDK
     * delivers the login outcome to the callback registered in the constructor.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();
    PreferenceManager.OnActivityResultListener listener = new PreferenceManager.OnActivityResultListener()
    {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data)
        {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return false;
        }
    };

    /**
     * Cache of the last loaded or saved data; mVersion starts at -1 to mean nothing has been
     * loaded or saved yet.
     */
    String mUserData = null;
    int mVersion = -1;


    public JavaUserData(Context context)
    {
        mContext = context;
        mFireDB = FirebaseFirestore.getInstance();
        Cocos2dxHelper.addOnActivityResultListener(listener);

        //注册 Facebook 登录回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                Log.w(TAG, "Facebook Login onSuccess!!!");
                AccessToken token = loginResult.getAccessToken();
                handleFacebookAccessToken(token);
            }

            @Override
            public void onCancel()
            {
                Log.w(TAG, "Facebook Login Cancel!!!");
                JniApi.setLoginInOver(false, "");
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.e(TAG, "Facebook Login Error!!! error=" + error.toString());
                JniApi.setLoginInOver(false, error.toString());
            }
        });
    }

    /**
     * Signs in silently with a cached, unexpired Facebook token; with no usable token it reports a
     * failed login at once, without showing any UI.
     */
    public void loginAuto()
    {
        // 判断FaceBook是否自动登录
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired())
        {
            handleFacebookAccessToken(accessToken);
        }
        else
        {
            JniApi.setLoginInOver(false, "");
        }
    }

    /**
     * Opens the Facebook login UI asking only for public_profile; the outcome arrives later
     * through onActivityResult, callbackManager and the constructor's callback. mContext must be
     * an Activity for this cast.
     */
    public void loginHand()
    {
        // 设置读取权限
        Collection<String> readPermissions = new ArrayList<String>();
        readPermissions.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, readPermissions);
    }

    /**
     * Signs out of both Firebase and Facebook, then passes the "userdata" constant as the user id
     * so a later toGetUserDataHandle skips its read, and reports logout completion synchronously.
     */
    public void loginOut()
    {
        // 在需要退出登录的地方调用这两句代码
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        JniApi.setCommonInfoUserId(sNameUserData);

        // loginout is over
        JniApi.setLoginOutOver(true, "");
    }

    /**
     * Exchanges the Facebook token for a Firebase credential; success passes the uid and photo URL
     * to native code and starts the data load, which is what finally reports login success, while
     * failure reports the exception text.
     */
    private void handleFacebookAccessToken(AccessToken token)
    {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>()
                {
                    @Override
                    public void onComplete(Task<AuthResult> task)
                    {
                        if (task.isSuccessful())
                        {
                            // Sign in success, pass the user id and head url to native
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = task.getResult().getUser();
                            JniApi.setCommonInfoUserId(user.getUid());
                            // download headurl
                            JniApi.downloadHeadUrl(user.getPhotoUrl().toString());
                            toGetUserData();
                        } else
                        {
                            // If sign in fails, report the error
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            JniApi.setLoginInOver(false, task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Returns true only while mVersion still holds its initial -1, that is before
     * toGetUserDataHandle resets it to 0 or addUserData stores a version.
     */
    public boolean getIsHavaUserData()
    {
        if(mVersion == -1)
            return true;
        return false;
    }

    public int getUserVersion()
    {
        return mVersion;
    }

    public String getUserData()
    {
        return mUserData;
    }

    /**
     * Updates the cache first, so the getters return the new values even when the Firestore write
     * is skipped or fails; the write is asynchronous and failures are only printed.
     */
    public void addUserData(String sUserData, int nVersion)
    {
        mUserData = sUserData;
        mVersion = nVersion;
        if (mFireDB == null)
            return;
        DocumentReference docRef = mFireDB.collection(mCollectName).document(CommonInfo.mUserID);
        if (docRef == null)
            return;

        // All three values are stored as strings, so version 7 becomes "7", which
        // toGetUserDataHandle parses back; set without merge options replaces the whole document.
        Map<String, String> users = new HashMap<>();
        users.put(sNameUserData, mUserData);
        users.put(sNameVersion, String.valueOf(mVersion));
        users.put(sNameUserId, CommonInfo.mUserID);

        docRef.set(users).addOnCompleteListener(new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                if (!task.isSuccessful()) {
                    task.getException().printStackTrace();
                    return;
                }
                Log.w(TAG, "add data is succ");
            }
        });
    }

    public void toGetUserData()
    {
        toGetUserDataHandle();
    }

    /**
     * Resets the cache to "" and version 0 before reading, so a missing document or missing fields
     * leave empty data at version 0. With the placeholder user id it returns without any call to
     * native code; a failed read calls toContaingGetNetData instead of setLoginInOver, while found
     * and missing documents both end with setLoginInOver(true).
     */
    public void toGetUserDataHandle()
    {
        mUserData = "";
        mVersion = 0;
        if(sNameUserData.equals(CommonInfo.mUserID)) {
            return;
        }

        DocumentReference docRef = mFireDB.collection(mCollectName).document(CommonInfo.mUserID);
        if (docRef == null)
            return;

        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>()
        {
            @Override
            public void onComplete(Task<DocumentSnapshot> task)
            {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null && document.exists())
                    {
                        if (document.getData().containsKey(sNameUserData)
                                && document.getData().containsKey(sNameVersion))
                        {
                            mUserData = (String) document.getData().get(sNameUserData);
                            // toString accepts the version whether stored as the string "7" or as
                            // a number; text that is not an integer makes Integer.valueOf throw
                            // NumberFormatException.
                            String sTemp = document.getData().get(sNameVersion).toString();
                            mVersion = Integer.valueOf(sTemp);
                        }
                    }
                    else
                    {
                        Log.w(TAG, "docment does not exists");
                    }
                }
                else
                {
                    JniApi.toContaingGetNetData(3.0f);
                    return;
                }

                JniApi.setLoginInOver(true, "");
            }
        });
    }
}
