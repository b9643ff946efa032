package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chen.ad.common.GameFristActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the game as the launcher does, under Robolectric: GameFristActivity, its 500 ms, then the
 * activity it asked for.
 */
public class GameHost {

    public static Activity start() throws ClassNotFoundException {
        // Each test sees only the native calls of its own start and after.
        NativeGame.CALLS.clear();
        // Listeners of games started earlier in this process would hear this game's results too.
        Cocos2dxHelper.getOnActivityResultListeners().clear();
        GameFristActivity first = Robolectric.buildActivity(GameFristActivity.class).setup().get();
        // The 500 ms must pass on the looper clock before GameFristActivity starts the next
        // activity.
        idleFor(500);
        Intent next = shadowOf(first).getNextStartedActivity();
        Class<? extends Activity> asked = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the intent it was asked for, so its extras reach it.
        Activity game = Robolectric.buildActivity(asked, next).setup().get();
        idle();
        return game;
    }

    public static void idle() {
        // This runs the tasks that are due without moving the clock. idleFor moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
