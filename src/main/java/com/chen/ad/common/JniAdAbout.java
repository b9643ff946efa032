/*
 * Singleton bridge that takes ad, web-page, mail and rating requests and replays each one on its
 * Handler before acting. Every public request method only builds a Message and posts it. The
 * matching *Handle method runs later on the thread that constructed the singleton. Ad requests go
 * to the AdManager singleton, ad positions are cached per type for native display, and reward and
 * rating outcomes go back through the two native methods. init must run before getInstance is used
 * and before any intent is started, since it sets the context.
 */
package com.chen.ad.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.chen.ad.AdManager;
import com.chen.common.CommonInfo;

public class JniAdAbout {

    /**
     * Stays null until init; getInstance does not create it.
     */
    public static JniAdAbout gInstance = null;
    /**
     * 初始化
     * @param context
     */
    public static void init(Context context,ViewGroup releaseContaine,ViewGroup centerContainer){

        // Created only once, which keeps one Handler and one position cache; later init calls just
        // replace the context.
        if (gInstance == null){
            gInstance = new JniAdAbout();
        }
        gInstance.initContext(context,releaseContaine,centerContainer);
    }

    /**
     * 获取单利
     * @return
     */
    public static JniAdAbout getInstance(){
        return gInstance;
    }


    public static final int MSG_SET_AD_VIEW_INFO = 1001;    // 设置view的位置
    public static final int MSG_SHOW_AD_LAYER = 1000;   // 展示广告
    public static final int MSG_HIDE_AD_LAYER = 1002;   // 隐藏广告
    public static final int MSG_WATCH_ADVIO_REWARD = 1003;  // 看广告得奖励  (相应)

    public static final int MSG_OPEN_URL_WITH_WEBVIEW = 1004;   // 打开url

    public static final int MSG_OPEN_MAIL_VIEW = 1005;  // 打开mail view

    public static final int MSG_SHOW_RATE_US_VIEW = 1006;   // show rate us
    protected Context mContext = null;


    /**
     * The no-argument Handler binds to the Looper of the constructing thread, and construction
     * throws if that thread has none.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case MSG_SET_AD_VIEW_INFO:{
                    // Kept per ad type; a native ad shows at the place last given for it.
                    ADViewInfo info = (ADViewInfo)msg.obj;
                    mViewInfos.put(info.nAdStype, info);
                    break;
                }
                case MSG_SHOW_AD_LAYER:{
                    int nType = msg.arg1;   // ad 类型.参考：AdListenerInterface 中定义的
                    // 展示广告,可以放到新的线程运行
                    showADHandle(nType);
                    break;
                }
                case MSG_HIDE_AD_LAYER:{
                    int nType = msg.arg1;
                    // 隐藏广告
                    hideADHandle(nType);
                    break;
                }
                case MSG_WATCH_ADVIO_REWARD:{
                    // 激励播放玩的结果
                    int nResult = msg.arg1; // 1:玩成功  -1:玩失败
                    nativePlayRewardResult(nResult);
                    break;
                }
                case MSG_OPEN_URL_WITH_WEBVIEW:{
                    // 打开网页view
                    String sUrl = (String)msg.obj;
                    openWebViewHandle(sUrl);
                    break;
                }
                case MSG_OPEN_MAIL_VIEW:{
                    // 打开打开mail反馈界面
                    MailBody mailBody = (MailBody)msg.obj;
                    sendMailHandle(mailBody);
                    break;
                }
                case MSG_SHOW_RATE_US_VIEW:{
                    // 打开打开评分界面
                    showRateGameHandle();
                    break;
                }
            }
        }
    };

    /**
     * Keyed by AdListenerInterface type code and touched only on the handler's thread, which
     * matters because SparseArray is not synchronized.
     */
    protected SparseArray<ADViewInfo> mViewInfos = new SparseArray<ADViewInfo>();

    /**
     * Banner shows on every platform; interstitial, rewarded and native on AppLovin, the only
     * platform registered.
     */
    protected void showADHandle(int nType){
        // Codes outside the four constants match no branch and do nothing.
        AdManager adManager = AdManager.getInstance();
        if (nType == AdListenerInterface.AD_STYPE_BANNER) {
            adManager.hideBanner(false);
        } else if (nType == AdListenerInterface.AD_STYPE_INTERSTITIAL) {
            adManager.showInterstial(AdManager.AD_Platm_ID.ID_APPLOVIN_AD, 0);
        } else if (nType == AdListenerInterface.AD_STYPE_REWARDED) {
            adManager.showRewardVedio(AdManager.AD_Platm_ID.ID_APPLOVIN_AD);
        } else if (nType == AdListenerInterface.AD_STYPE_NATIVE) {
            // Without a prior setViewInfo for type 6, nothing is shown and no error is reported.
            // For example, setViewInfo(6, 0, 100, 320, 50) followed by showAD(6) shows it at x=0,
            // y=100, sized 320x50.
            ADViewInfo info = mViewInfos.get(nType);
            if (info != null) {
                adManager.showNative(AdManager.AD_Platm_ID.ID_APPLOVIN_AD, info.x, info.y, info.width, info.height);
            }
        }
    }

    protected void hideADHandle(int nType){
        // Only banner and native can be hidden here; interstitial and rewarded codes are ignored.
        if (nType == AdListenerInterface.AD_STYPE_BANNER) {
            AdManager.getInstance().hideBanner(true);
        } else if (nType == AdListenerInterface.AD_STYPE_NATIVE) {
            AdManager.getInstance().hideNative(AdManager.AD_Platm_ID.ID_APPLOVIN_AD, true);
        }
    }

    /**
     * 初始化context
     * @param context
     */
    public void initContext(Context context,ViewGroup releaseContaine,ViewGroup centerContainer){
        // Only the context is kept; openWebViewHandle and sendMailHandle start their activities
        // from it.
        mContext = context;
    }

    /**
     * 设置广告的位置 可用可不用.
     * @param nType
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setViewInfo(int nType,int x,int y,int width,int height){
        // Posted rather than stored directly, so mViewInfos is touched only on the handler thread.
        // Messages sent from one thread are handled in order, so calling this before showAD from
        // the same thread makes the position available to it.
        ADViewInfo info = new ADViewInfo(nType,x,y,width,height);

        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SET_AD_VIEW_INFO;
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    /**
     * 显示广告
     * @param nType const list:  AdListenerInterface
     */
    public void showAD(int nType){
        Log.d(JniAdAbout.class.getSimpleName(),"showAD:"+nType);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_AD_LAYER;
        msg.arg1 = nType;
        mHandler.sendMessage(msg);
    }

    /**
     * 隐藏广告
     * @param nType const list:  AdListenerInterface
     */
    public void hideAD(int nType){
        Log.d(JniAdAbout.class.getSimpleName(),"hideAD:"+nType);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_HIDE_AD_LAYER;
        msg.arg1 = nType;
        mHandler.sendMessage(msg);
    }

    /**
     * 观看ad得到奖励
     * @param bIsGetResult 是结果
     */
    public void watchVedioResult(boolean bIsGetResult){
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WATCH_ADVIO_REWARD;
        // Encoded as 1 for success and -1 for failure, the values nativePlayRewardResult
        // documents.
        msg.arg1 = bIsGetResult?1:-1;
        mHandler.sendMessage(msg);
    }

    /**
     * 打开一个浏览器
     * @param sUrl
     */
    public void openUrlWithWebView(String sUrl){
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_OPEN_URL_WITH_WEBVIEW;
        msg.obj = sUrl;
        mHandler.sendMessage(msg);
    }


    /**
     * 打开一个浏览器
     * @param sUrl   地址
     */
    protected void openWebViewHandle(String sUrl){
        // Any failure while starting the activity, such as no app handling the URI, is caught and
        // only printed, so the caller learns nothing of it.
        Uri uri = Uri.parse(sUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用邮箱发送邮件
     * @param sUrl  邮件的邮箱
     * @param sTitle 标题
     * @param sContent 内容
     */
    public void sendMail(String sUrl,String sTitle,String sContent){
        // Address, title and content are carried as given; the subject and body are assembled only
        // when the message is handled.
        MailBody body = new MailBody(sUrl,sTitle,sContent);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_OPEN_MAIL_VIEW;
        msg.obj = body;
        mHandler.sendMessage(msg);
    }

    /*
     * 获取包体信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null rather than throwing when the lookup fails, for instance when the package
        // is not found.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用邮箱发送邮件
     * @param
     */
    protected void sendMailHandle(MailBody mailBody){
        String to = mailBody.sUrl;
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:" + to));
        // With title Feedback and versionName 1.2, the subject reads Feedback-Android Suggestions
        // :version:1.2; if package info cannot be read, the version part is empty.
        PackageInfo pinfo = getPackageInfo(mContext);
        String version = "";
        if (pinfo != null) {
            version = pinfo.versionName;
        }
        mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("%s-Android Suggestions :version:%s",mailBody.sTitle, version));
        // The body starts with a greeting and blank lines, then the device model, the OS release
        // and the caller's content, each on its own tab-indented line.
        String content = String.format("Hi,\n\n\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\t Device: %s, \n" +
                "\tOS:%s\n" +
                "\t%s", android.os.Build.MODEL, android.os.Build.VERSION.RELEASE,mailBody.sContent);
        mailIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            mContext.startActivity(mailIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 显示评分界面
     * */
    public void showRateGame(){
        mHandler.sendEmptyMessage(MSG_SHOW_RATE_US_VIEW);
    }

    protected void showRateGameHandle(){
        // Reports 1 to native code before the store page is opened, whether or not the page then
        // opens.
        nativeRateGameResult(1);

        // 打开google play
        String sUrl = String.format("https://play.google.com/store/apps/details?id=%s", CommonInfo.mPackageName);
        // Posts another message, so the store page opens on a later pass of the handler, not
        // within this call.
        openUrlWithWebView(sUrl);
    }

    /**
     * Inner, non-static classes, so each instance keeps a reference to the enclosing JniAdAbout.
     */
    class ADViewInfo{
        public ADViewInfo(int nAdStype, int x, int y, int width, int height) {
            this.nAdStype = nAdStype;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int nAdStype;  // AdListenerInterface
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /*
     * 邮件的基本信息
     * */
    class MailBody{
        public MailBody(String sUrl, String sTitle, String sContent) {
            this.sUrl = sUrl;
            this.sTitle = sTitle;
            this.sContent = sContent;
        }

        public String sUrl;
        public String sTitle;
        public String sContent;
    }

    /**
     * 播放激励视频，完成后返回给游戏
     * @param nResult 返回结果 1:玩成功  -1:玩失败
     */
    public static native void nativePlayRewardResult(int nResult);

    /**
     * 展示评分游戏界面回调
     * @param nResult
     */
    public static native void nativeRateGameResult(int nResult);

}
