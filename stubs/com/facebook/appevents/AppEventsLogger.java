/*
 * Stand-in for Facebook's AppEventsLogger (analytics service). The code never creates one,
 * since Facebook events are off in GameConfig; it only has to compile.
 */
package com.facebook.appevents;

import android.os.Bundle;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
