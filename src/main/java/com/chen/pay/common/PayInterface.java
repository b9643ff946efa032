package com.chen.pay.common;

import android.app.Application;
import android.content.Context;

/**
 * One store implementation, loaded by class name in Pay.initAtApption.
 */
public interface PayInterface {
    /**
     * Takes the Application itself; the other calls take whichever Context the caller passes.
     */
    public void initAtApplication(Application application);
    public void initAtGameActivity(Context context);
    public void initSDK(Context context);
    public void pay(Context context, OrderInfo orderInfo, PayResultInterface payResult);
}
