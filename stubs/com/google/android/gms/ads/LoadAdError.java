/*
 * Stand-in for Google Mobile Ads' LoadAdError (ad service).
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int mCode;
    private final String mMessage;

    public LoadAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "LoadAdError " + mCode + ": " + mMessage;
    }
}
