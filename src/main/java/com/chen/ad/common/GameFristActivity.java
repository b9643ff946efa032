/*
 * Launch screen that shows an empty ResizeLayout and, half a second later, starts the cocos2d-x
 * activity by class name. The delay goes through a Handler, so onCreate returns and the layout can
 * be drawn before the switch. This activity does not finish itself.
 */
package com.chen.ad.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.lib.ResizeLayout;

public class GameFristActivity extends Activity {
    final static int MSG_GO_TO_GAME_ACTIVITY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResizeLayout layout = new ResizeLayout(this);
        setContentView(layout);

        gotoGameActivity();
    }

    public void gotoGameActivity(){
        Message msg = mHander.obtainMessage();
        msg.what = MSG_GO_TO_GAME_ACTIVITY;
        mHander.sendMessageDelayed(msg, 500);
    }

    Handler mHander = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MSG_GO_TO_GAME_ACTIVITY){
                gotoGameActivityHandler();
            }
        }
    };

    public void gotoGameActivityHandler(){
        Intent it = new Intent();
        // Resolved by class name within this app's package, so the target must be declared in the
        // manifest, or startActivity throws.
        ComponentName cn = new ComponentName(this,"org.cocos2dx.cpp.AppActivity");
        it.setComponent(cn);
        startActivity(it);
    }

}
