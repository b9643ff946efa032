package com.chen.pay.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the store implementations. It keeps the context, the current order and its result
 * callback, and runs the store's steps in order; the steps that touch the store run on the main
 * thread.
 */
public abstract class PayBase implements PayInterface {

    /**
     * Answer of paySelectOrder: whether the store reports the subscription as owned.
     */
    public interface PaySelectOrderLister {
        public void paySelectReturn(int nShopID, boolean bIsHave);
    }

    protected Context context = null;
    protected OrderInfo orderInfo = null;
    protected PayResultInterface payResultInterface = null;
    /**
     * JniApi.init and JavaJni.init both reach initSDK; the store is set up only the first time.
     */
    private boolean mIsSdkInit = false;
    /**
     * Bound to the main looper, so the posted store steps run on the main thread whatever thread
     * calls them, and always run later, never inline.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initSDK(Context context) {
        // Stored before the first-time check, so a second call still replaces the context the
        // handlers use.
        this.context = context;
        if (mIsSdkInit) {
            return;
        }
        mIsSdkInit = true;
        paySdkInitHandle();
    }

    @Override
    public void initAtGameActivity(Context context) {
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, PayResultInterface payResult) {
        // Each pay replaces the current order and callback, so a pay made before the last result
        // arrives makes payResult report for the newer order.
        this.context = context;
        this.orderInfo = orderInfo;
        this.payResultInterface = payResult;
        // Unlike paySDK and the others, these three run at once on the caller's thread, in this
        // order.
        payCreateUserHandle();
        payCreateOrderHandle();
        payBeginHandle();
    }

    public void paySDK() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                paySDKHandle();
            }
        });
    }

    public void payConsumeOrder() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                payConsumeOrderHandle();
            }
        });
    }

    public void paySelectOrder() {
        paySelectOrder(null);
    }

    /**
     * lister is null when the no-argument overload is used, so paySelectOrderHandle has to accept
     * null.
     */
    public void paySelectOrder(final PaySelectOrderLister lister) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                paySelectOrderHandle(lister);
            }
        });
    }

    /**
     * Reports the outcome of the current order to the callback its pay call gave.
     */
    public void payResult(boolean isSuc) {
        // Before any pay call there is no callback and the result is dropped; the callback is
        // never cleared, so a second payResult reports again.
        if (payResultInterface == null) {
            return;
        }
        payResultInterface.PayResult(orderInfo.goodPoint, isSuc);
    }

    protected abstract void paySdkInitHandle();
    protected abstract void payCreateUserHandle();
    protected abstract void payCreateOrderHandle();
    protected abstract void payBeginHandle();
    protected abstract void paySDKHandle();
    protected abstract void payConsumeOrderHandle();
    protected abstract void paySelectOrderHandle(PaySelectOrderLister lister);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void handleHome(Context context);
}
