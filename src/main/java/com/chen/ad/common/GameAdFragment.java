/*
 * Base fragment for ad views that moves hide requests and rewarded-video results onto its Handler
 * before acting on them. hideAD posts a message that later calls the subclass's hidADHandler.
 * watchVedioResultGetResult encodes the outcome as 1 or -1 and hands it to the JniAdAbout
 * singleton. The shown flag is a plain field that callers set and read, and the position and
 * height methods are empty defaults for subclasses to override.
 */
package com.chen.ad.common;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class GameAdFragment extends Fragment implements AdFragmentInterface {

    protected static final int MSG_HIDE_AD = 1001;
    protected static final int MSG_WATCH_RESULT = 1002;

    /**
     * Static, so one thread is shared by every fragment instance; onCreate creates and starts it
     * only when it is still null.
     */
    protected static HandlerThread mHandlerThread = null;
    protected boolean mBIsShow = false;


    /**
     * Created during construction with no Looper argument, so messages are handled on the thread
     * that built the fragment.
     */
    protected Handler mHandler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case MSG_HIDE_AD:{
                    hidADHandler();
                    break;
                }
                case MSG_WATCH_RESULT:{
                    int nResult = msg.arg1;
                    // Needs JniAdAbout.init to have run first, since getInstance returns null
                    // until then.
                    JniAdAbout.getInstance().watchVedioResult(nResult==1);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHandlerThread == null){
            mHandlerThread = new HandlerThread(GameAdFragment.class.getSimpleName());
            mHandlerThread.start();
        }
    }

    @Override
    public void setViewInfo(int x, int y, int width, int height) {

    }

    @Override
    public float getAdViewHeight() {
        return 0;
    }

    @Override
    public void hideAD() {
        mHandler.sendEmptyMessage(MSG_HIDE_AD);
    }
    public abstract void hidADHandler();


    public void watchVedioResultGetResult(boolean bIsSucc){
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WATCH_RESULT;
        msg.arg1 = bIsSucc?1:-1;
        mHandler.sendMessage(msg);
    }

    @Override
    public void setIsShow(boolean bIsShow) {
        mBIsShow = bIsShow;
    }

    @Override
    public boolean getIsShow() {
        return mBIsShow;
    }

    @Override
    public boolean getIsCanShow() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
