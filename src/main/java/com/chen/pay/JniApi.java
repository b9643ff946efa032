/*
 * Gives native game code static entry points for payment, shop and common info, subscription
 * state, cloud save and login, plus native methods through which Java reports back. Most methods
 * pass straight through to Pay, GoodsBuild, CommonInfo or the JavaUserData created in init, so
 * init must run first. setGoodIsSubs does the only real computation: it turns a purchase time and
 * a goods cycle into a remaining subscription time and pushes it to native code. gameExit switches
 * to the main thread to show a quit dialog.
 */
package com.chen.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chen.common.CommonInfo;
import com.chen.common.JavaUserData;
import com.chen.pay.common.GoodsBuild;
import com.chen.pay.common.GoodsInfo;
import com.chen.pay.common.PayBase;
import com.chen.pay.common.PayResultInterface;

/**
 * Static entry points for native code; init() must run before any method that uses mContext or
 * mJavaUserData.
 */
public class JniApi {
    protected static Context mContext;
    protected static JavaUserData mJavaUserData;
    /**
     * 1000*60*60*24*7 is 604,800,000, which fits in int. The 30-day and 365-day values are
     * 2,592,000,000 and 31,536,000,000; both exceed int range, so they need the 1000L to be
     * computed as long.
     */
    public static final long mWeekTime = (1000*60*60*24*7);
    public static final long mMouthTime = (1000L*60*60*24*30);
    public static final long mYearTime = (1000L*60*60*24*365);

    protected final int MSG_GAME_QUIT = 2000;
    protected final int MSG_GAME_SAVA_DATA = 2001;
    protected final int MSG_GAME_GET_DATA = 2002;
    protected final int MSG_GAME_LOGIN_RESULT = 2003;


    protected Handler mHandler;

    public static void init(Context context){
        mContext = context;
        Pay.getInstance().initSDK(context);
        mJavaUserData = new JavaUserData(context);
    }


    public static native void nativePayResult(int nGoodsId, boolean bIsSuc);



    public static native void nativeDownLoadHeadUrl(String downUrl);
    public static void downloadHeadUrl(final String sUrl) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // The native download call is deferred until that looper runs the Runnable.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                nativeDownLoadHeadUrl(sUrl);
            }
        });
    }


    public static native void nativeToContaingGetNetData(float fDelayTimes);
    public static void toContaingGetNetData(float fDelayTimes) {
        nativeToContaingGetNetData(fDelayTimes);
    }

    //支付 java本身
    public static void pay(int payID){
        // Unlike JavaJni, the result goes to nativePayResult as a boolean, directly on whatever
        // thread the payment layer calls back on.
        Pay.getInstance().pay(mContext,payID,new PayResultInterface() {
            @Override
            public void PayResult(int point, boolean isSuc) {
                payResult(point,isSuc);
            }
        });
    }

    public static void payResult(int payId, boolean paySuc) {
        nativePayResult(payId,paySuc);

    }


    public static String getShopInfo(){
        return GoodsBuild.getShopJson();
    }

    public static String getCommonInfo() {
        return CommonInfo.getJsonString();
    }

    //询问是否有订阅商品信息回来
    public static void toGoodInfoIsSubs() {
        PayBase pBase = (PayBase) Pay.getInstance().getPayInterface();
        // The cast requires the instantiated pay interface to be a PayBase. This uses the
        // no-argument paySelectOrder overload.
        pBase.paySelectOrder();
    }

    public static native long nativeGetNowTime();
    public static long getNowTimestamp() {
        return nativeGetNowTime();
    }

    public static native void nativeSetGoodInfoSubsResult(boolean isSucss);
    //询问官方商品信息返回结果，看是否有该商品，供前端显示需求
    public static void setGoodInfoSubsResult(boolean bIsSuc) {
        nativeSetGoodInfoSubsResult(bIsSuc);
    }

    public static native void nativeSetSubsExpireReminTime(long nRemainTime);
    //订阅商品剩余时间。nRemindTime是毫秒。
    public static void setSubsExpirteRemainTime(long nRemindTime) {
        nativeSetSubsExpireReminTime(nRemindTime);
    }


    public static void savaNetData(final String sSavaData,final int nWaterVersion) {
        mJavaUserData.addUserData(sSavaData,nWaterVersion);
    }

    public static String getNetSavaData() {
        return mJavaUserData.getUserData();
    }

    public static void toGetNetData() {
        mJavaUserData.toGetUserData();
    }

    public static void loginHand() {
        mJavaUserData.loginHand();
    }

    public static void loginAuto() {
        mJavaUserData.loginAuto();
    }

    public static void loginOut() {
        mJavaUserData.loginOut();
    }


    //恢复订阅：与 toGoodInfoIsSubs 同一查询
    public static void restoreSubs() {
        toGoodInfoIsSubs();
    }

    public static void gameExit() {

        // Dialogs must be built on the UI thread, so the exit prompt is posted to the main looper
        // whichever thread gameExit is called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                gameExitHandler();
            }
        });
    }

    protected static void gameExitHandler() {

        System.out.println("gameExitHandler");

        // mContext must be an Activity context for the dialog to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage("Are you sure to quit?");

        builder.setPositiveButton("Quit", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Quit ends the whole process with status 0, while Cancel only dismisses the
                // dialog.
                System.exit(0);

            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }

        });

        builder.create().show();
    }

    public static native void nativeLoginInResult(boolean isSuc, String err);
    public static void setLoginInOver(boolean bIsLoginSuc,String err) {
        Log.i("JniApi","setLoginInOver, bIsLoginSuc=" + bIsLoginSuc + ", error=" + err);
        nativeLoginInResult(bIsLoginSuc, err);
    }

    public static native void nativeLoginOutResult(boolean isSuc, String err);
    public static void setLoginOutOver(boolean bIsLoginOutSuc,String err) {
        Log.i("JniApi","setLoginOutOver, bIsLoginOutSuc=" + bIsLoginOutSuc + ", error=" + err);
        nativeLoginOutResult(bIsLoginOutSuc, err);
    }


    public static native void nativeSetShopSubs(int shopId, boolean hadSubs);
    public static native void nativeResetAllShopSubs();

    private static void handGoodSubs(int shopId, long orderTime) {
    }

    public static void setGoodIsSubs(int nShopID, long orderTime) {
        // An unknown shop id only logs and leaves the native subscription state unchanged.
        GoodsInfo goodsInfo = GoodsBuild.getGoodsInfo(nShopID);
        if (goodsInfo == null) {
            Log.i("JniApi", "setGoodIsSubs: false, goodsInfo==null");
            return;
        }

        // Only an item with a non-empty remark and a positive orderTime is treated as recurring.
        // Otherwise the method only logs and makes no native call.
        if (goodsInfo.goodRemark.isEmpty() || orderTime <= 0) {
            Log.i("JniApi", "setGoodIsSubs: false, goodsInfo.goodRemark=" + goodsInfo.goodRemark + ",buyTime="+orderTime);
        } else {
            //有循环商品,算剩余时间
            long nowTime = getNowTimestamp();
            long nUserTime = nowTime-orderTime;

            // If orderTime is later than the native clock, the method returns without any native
            // call. getNowTimestamp and orderTime must use the same time unit.
            if (nUserTime < 0) {
                Log.i("JniApi", "setGoodIsSubs: false, nUserTime="+nUserTime + ",nowTime="+nowTime+",buyTime="+orderTime);
                return;
            }

            // The remark is parsed as the cycle length. A non-numeric remark throws
            // NumberFormatException, and a cycle of 0 makes the modulo below throw
            // ArithmeticException.
            final long nsubsCycle = Long.valueOf(goodsInfo.goodRemark);
            // Example: a cycle of 604,800,000 with 1,000,000,000 elapsed leaves 395,200,000 into
            // the current cycle, so 209,600,000 remain. For a positive cycle the remainder lies in
            // [0, cycle), so the remaining time lies in (0, cycle] and the else branch runs. The
            // first branch is reached only with a negative cycle.
            nUserTime = nUserTime%nsubsCycle;
            long nShengTime = nsubsCycle-nUserTime;
            if (nShengTime <= 0) {
                Log.i("JniApi", "setGoodIsSubs: false, nUserTime="+nUserTime
                        + ",nowTime="+nowTime+",buyTime="+orderTime+",nShengTime="+nShengTime);
                nativeSetSubsExpireReminTime(0);
                nativeSetShopSubs(nShopID, false);
                setGoodInfoSubsResult(false);
            } else {
                nativeSetSubsExpireReminTime(nShengTime);
                nativeSetShopSubs(nShopID, true);
                setGoodInfoSubsResult(true);
            }
        }
    }

    public static native void nativeSetCommonInfoUserId(String userId);
    public static void setCommonInfoUserId(String userId) {
        // The Java copy is set before native code is told, so both sides hold the same id once
        // this returns.
        CommonInfo.mUserID = userId;
        nativeSetCommonInfoUserId(userId);
    }
}
