/*
 * Stand-in for the C++ cocos2d-x game (host): the other side of every native method of AdsApi,
 * JniAdAbout, JavaJni and JniApi. Each call is recorded in order, by name and arguments, and
 * printed; nativeGetNowTime answers the clock's current milliseconds.
 */
package org.cocos2dx.cpp;

import com.chen.ad.AdsApi;
import com.chen.ad.common.JniAdAbout;
import com.chen.pay.JavaJni;
import com.chen.pay.JniApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Shadows nested here replace the native methods, so each call from Java into the game becomes an
 * entry in CALLS. CALLS is static; tests and GameHost.start clear it themselves.
 */
public class NativeGame {
    /** The calls the game received, oldest first, as "name(arg, arg)". */
    public static final List<String> CALLS = new ArrayList<String>();

    /**
     * record gives the name, then the arguments joined by ", " in brackets. For example,
     * ("nativeLoginInResult", true, "") gives "nativeLoginInResult(true, )", a float gives "3.0",
     * null gives "null", and no arguments give "name()".
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        call.append(')');
        CALLS.add(call.toString());
        // The call is printed too, so the native traffic shows in the test log.
        System.out.println("[native] " + call);
    }

    @Implements(AdsApi.class)
    public static class ShadowAdsApi {
        @Implementation
        protected static void nativeOnMainUIThread(int nId, boolean bIsParmas) {
            record("nativeOnMainUIThread", nId, bIsParmas);
        }

        @Implementation
        protected static void nativePlayRewardResult(boolean bIsSuc) {
            // The name is prefixed with the class because JniAdAbout has a nativePlayRewardResult
            // as well. The two nativePayResult methods are told apart the same way.
            record("AdsApi.nativePlayRewardResult", bIsSuc);
        }
    }

    @Implements(JniAdAbout.class)
    public static class ShadowJniAdAbout {
        @Implementation
        protected static void nativePlayRewardResult(int nResult) {
            record("JniAdAbout.nativePlayRewardResult", nResult);
        }

        @Implementation
        protected static void nativeRateGameResult(int nResult) {
            record("nativeRateGameResult", nResult);
        }
    }

    @Implements(JavaJni.class)
    public static class ShadowJavaJni {
        @Implementation
        protected static void nativePayResult(int nGoodsId, int nResult) {
            record("JavaJni.nativePayResult", nGoodsId, nResult);
        }

        @Implementation
        protected static void nativeGetRank(String ranks) {
            record("nativeGetRank", ranks);
        }

        @Implementation
        protected static void nativeGoodsSubsReturn(int result) {
            record("nativeGoodsSubsReturn", result);
        }
    }

    @Implements(JniApi.class)
    public static class ShadowJniApi {
        @Implementation
        protected static void nativePayResult(int nGoodsId, boolean bIsSuc) {
            record("JniApi.nativePayResult", nGoodsId, bIsSuc);
        }

        @Implementation
        protected static void nativeDownLoadHeadUrl(String downUrl) {
            record("nativeDownLoadHeadUrl", downUrl);
        }

        @Implementation
        protected static void nativeToContaingGetNetData(float fDelayTimes) {
            record("nativeToContaingGetNetData", fDelayTimes);
        }

        @Implementation
        protected static long nativeGetNowTime() {
            // The clock is read before recording, and that same value is returned, so PayTest can
            // bound the remaining time from it.
            long now = System.currentTimeMillis();
            record("nativeGetNowTime");
            return now;
        }

        @Implementation
        protected static void nativeSetGoodInfoSubsResult(boolean isSucss) {
            record("nativeSetGoodInfoSubsResult", isSucss);
        }

        @Implementation
        protected static void nativeSetSubsExpireReminTime(long nRemainTime) {
            record("nativeSetSubsExpireReminTime", nRemainTime);
        }

        @Implementation
        protected static void nativeLoginInResult(boolean isSuc, String err) {
            record("nativeLoginInResult", isSuc, err);
        }

        @Implementation
        protected static void nativeLoginOutResult(boolean isSuc, String err) {
            record("nativeLoginOutResult", isSuc, err);
        }

        @Implementation
        protected static void nativeSetShopSubs(int shopId, boolean hadSubs) {
            record("nativeSetShopSubs", shopId, hadSubs);
        }

        @Implementation
        protected static void nativeResetAllShopSubs() {
            record("nativeResetAllShopSubs");
        }

        @Implementation
        protected static void nativeSetCommonInfoUserId(String userId) {
            record("nativeSetCommonInfoUserId", userId);
        }
    }
}
