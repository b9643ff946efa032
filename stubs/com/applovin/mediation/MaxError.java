/*
 * Stand-in for AppLovin MAX's MaxError (ad service); its text says what failed.
 */
package com.applovin.mediation;

public class MaxError {
    private final String mMessage;

    public MaxError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "MaxError: " + mMessage;
    }
}
