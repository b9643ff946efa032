/*
 * Wraps android.util.Log so that messages are written only when the app is debuggable. syncIsDebug
 * reads FLAG_DEBUGGABLE once and caches it, and until it has run every log call is dropped.
 */
package com.chen.ad.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 自己的log信息.
 */

public class MyLog {
    /**
     * Boxed so that null can mean not yet read. The first syncIsDebug call fixes the value, and
     * later calls return early even with a different context.
     */
    private static Boolean mIsDebug = null;

    public static void syncIsDebug(Context ctx){
        if (mIsDebug != null){
            return;
        }
        if (ctx.getApplicationInfo() != null) {
            // The AND is nonzero only when the debuggable bit is set in the flags, giving true.
            mIsDebug = (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }else{
            mIsDebug = false;
        }
    }

    private static boolean isDebug(){
        return (mIsDebug == null)?false:mIsDebug;
    }

    public static void d(String tag, String sShow) {
        if (!isDebug()){
            return;
        }
        Log.d(tag, sShow);
    }
    public static void e(String tag, String sShow) {
        if (!isDebug()){
            return;
        }
        Log.e(tag, sShow);
    }
    public static void i(String tag, String sShow) {
        if (!isDebug()){
            return;
        }
        Log.i(tag, sShow);
    }
    public static void w(String tag, String sShow) {
        if (!isDebug()){
            return;
        }
        Log.w(tag, sShow);
    }

}
