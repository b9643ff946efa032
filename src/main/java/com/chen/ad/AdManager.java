/*
 * Routes ad requests to per-platform GameAdListener objects kept in a map keyed by AD_Platm_ID,
 * through one shared instance from getInstance. The constructor registers a single listener, under
 * ID_APPLOVIN_AD, so every per-platform call for any other id falls through to false, 0 or no
 * action. initApplication and initGameActivy fan out to each registered listener, and
 * initGameActivy also stores the activity that the UI helpers need: the loading overlay, message
 * dialogs, URL opening and the feedback email. Those helpers dereference mActivity, so they only
 * work after initGameActivy has run.
 */
package com.chen.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.ad.applovin.AppLovinAd;
import com.chen.ad.common.GameAdListener;
import com.chen.ad.common.JniAdAbout;
import com.chen.common.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AdManager {
    /**
     * Null until initGameActivy; replaced on each later call.
     */
    protected Activity mActivity = null;

    /**
     * Values may be null, which is why each lookup checks both containsKey and the value.
     */
    Map<AD_Platm_ID, GameAdListener> mMapAdPlatms;

    public enum AD_Platm_ID{
        ID_CHARTBOOST_AD,
        ID_FACEBOOK_AD,
        ID_GOOGLEADMOB_AD,
        ID_UNITY_AD,
        ID_VUNGLE_AD,
        ID_AMAZON_AD,
        ID_APPLOVIN_AD
    }

    private static AdManager gGameAdManager = null;

    /**
     * Cached loading overlay; showLoadingBar builds a new one when this is null or belongs to a
     * different activity.
     */
    RelativeLayout progressLayout = null;
    /**
     * Package-private, so code outside this package gets the instance only through getInstance.
     */
    AdManager() {
        mMapAdPlatms = new HashMap<AD_Platm_ID,GameAdListener>();
        mMapAdPlatms.put(AD_Platm_ID.ID_APPLOVIN_AD,new AppLovinAd());
    }


    /**
     * Passes the application to every non-null listener; HashMap iteration gives no fixed platform
     * order.
     */
    public void initApplication(Application applcation){
        Iterator<GameAdListener> iter = mMapAdPlatms.values().iterator();
        while(iter.hasNext()) {
            GameAdListener element = iter.next();
            if (element != null) {
                element.initApplication(applcation);
            }
        }
    }
    /**
     * Stores the activity before fanning it out, so a new activity makes showLoadingBar build a
     * fresh overlay on its next call.
     */
    public void initGameActivy(Activity activity) {
        mActivity = activity;
        Iterator<GameAdListener> iter = mMapAdPlatms.values().iterator();
        while(iter.hasNext()) {
            GameAdListener element = iter.next();
            if (element != null) {
                element.initGameActivity(activity);
            }
        }
    }

    /**
     * Example: loadBanner(ID_UNITY_AD, 320, 50) returns false without any call, because only
     * ID_APPLOVIN_AD is registered.
     */
    public boolean loadBanner(AD_Platm_ID ePlatmId,int nAdWidth,int nAdHeight){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).loadBanner(nAdWidth,nAdHeight);
        }else{
            return false;
        }
    }

    /**
     * Does nothing when the platform is not registered.
     */
    public void hideBanner(AD_Platm_ID ePlatmId,boolean bIsHide){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            mMapAdPlatms.get(ePlatmId).hideBanner(bIsHide);

        }
    }
    /**
     * Overload without a platform id: applies the same hide flag to every registered listener.
     */
    public void hideBanner(boolean bIsHide){
        Iterator<GameAdListener> iter = mMapAdPlatms.values().iterator();
        while(iter.hasNext()) {
            GameAdListener element = iter.next();
            if (element == null) {
                continue;
            }
            element.hideBanner(bIsHide);
        }
    }

    public boolean getIsCanShowBanner(AD_Platm_ID ePlatmId){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).getIsCanShowBanner();
        }else{
            return false;
        }
    }

    /**
     * Returns 0 for an unregistered platform, so a caller cannot tell that case from a banner of
     * zero height.
     */
    public int getBannerViewHeight(AD_Platm_ID ePlatmId){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return  mMapAdPlatms.get(ePlatmId).getBannerViewHeight();
        }else{
            return 0;
        }
    }

    /**
     * nIndex is forwarded unchanged; the listener decides what it selects.
     */
    public boolean showInterstial(AD_Platm_ID ePlatmId,int nIndex){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).showInterstitial(nIndex);
        }else{
            return false;
        }
    }
    public boolean showRewardVedio(AD_Platm_ID ePlatmId){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).showRewardVedio();
        }else{
            return false;
        }
    }
    /**
     * The position and size are passed through as given, without checking.
     */
    public boolean showNative(AD_Platm_ID ePlatmId,int nViewX, int nViewY, int nViewWidth, int nViewHeight){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).showNative(nViewX,nViewY,nViewWidth,nViewHeight);
        }else{
            return false;
        }
    }
    public void hideNative(AD_Platm_ID ePlatmId,boolean bIsHide){
        if (mMapAdPlatms.containsKey(ePlatmId) && mMapAdPlatms.get(ePlatmId) != null) {
            mMapAdPlatms.get(ePlatmId).hideNative(bIsHide);
        }

    }
    public void refreshNative(AD_Platm_ID ePlatmId){
        if (mMapAdPlatms.containsKey(ePlatmId) && mMapAdPlatms.get(ePlatmId) != null) {
            mMapAdPlatms.get(ePlatmId).refreshNative();
        }

    }
    public boolean isCanShowNative(AD_Platm_ID ePlatmId){
        if(mMapAdPlatms.containsKey(ePlatmId)&& mMapAdPlatms.get(ePlatmId)!=null ){
            return mMapAdPlatms.get(ePlatmId).isCanShowNative();
        }else{
            return false;
        }
    }
    /**
     * The overlay is built on the first call for each activity, and then only toggled; this needs
     * mActivity and the UI thread.
     */
    public void showLoadingBar(boolean bIsShow) {

        // Only a fresh overlay is added to the activity; later calls just switch its visibility.
        if (null == progressLayout || progressLayout.getContext() != mActivity) {
            progressLayout = new RelativeLayout(mActivity);
            // Alpha 68 out of 255 gives black at about 27% opacity, dimming the screen behind the
            // spinner.
            progressLayout.setBackgroundColor(Color.argb(68,0,0,0));
            RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mActivity.addContentView(progressLayout, progressLayoutParams);

            ProgressBar progressBar = new ProgressBar(mActivity);
            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressLayout.addView(progressBar, progressBarParams);
        }

        if (bIsShow) {
            progressLayout.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops the window receiving touch input while the overlay shows;
            // touch returns only after a later call with false clears it.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressLayout.setVisibility(View.GONE);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }
    /**
     * Each part is added only when its string is non-null and non-empty; the sYes label goes on
     * the negative button slot and just dismisses the dialog.
     */
    public void showMessageBox(String sTitle, String sConent , String sYes, String sNo) {

        TextView title = new TextView(mActivity);
        title.setGravity(Gravity.CENTER);

        ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        lParams.setMargins(10, 20, 10, 10);

        title.setTextSize(20);
        title.setText(sTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (null != sTitle && !sTitle.isEmpty()) {
            builder.setCustomTitle(title);// 设置标题
        }
        if (null != sConent && !sConent.isEmpty()) {
            builder.setMessage(sConent);
        }
        if (null != sYes && !sYes.isEmpty()) {
            builder.setNegativeButton(sYes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        // sNo is never shown as a button; it only decides cancelability. Example: sNo "" makes the
        // dialog non-cancelable, so back or an outside tap cannot close it.
        builder.setCancelable((null != sNo && !sNo.isEmpty()));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Uses string resources looked up by name, and the dialog is non-cancelable, so its one button
     * is the only way out.
     */
    protected void showMessageBox() {

        int nTitle = ResourceUtil.getStringId(mActivity, "net_disconnect_title");
        int nContent = ResourceUtil.getStringId(mActivity, "net_disconnect_content");
        int nOk = ResourceUtil.getStringId(mActivity, "net_disconnect_ok");

        TextView title = new TextView(mActivity);
        title.setGravity(Gravity.CENTER);

        ViewGroup.MarginLayoutParams cp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        cp.setMargins(10, 20, 10, 10);
        title.setTextSize(20);
        // The int overload of setText reads the text from the string resource with that id.
        title.setText(nTitle);
        title.setLayoutParams(cp);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setCustomTitle(title).setMessage(nContent).setCancelable(false)
                .setNegativeButton(nOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports false through JniAdAbout before closing the dialog.
                        JniAdAbout.getInstance().watchVedioResult(false);
                        dialog.dismiss();
                    }});
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * 用浏览器打开网站
     * @param sAdress 网址
     */
    public void openUrlWithWebView(String sAdress) {
        // Failures such as no app able to handle the URI are caught and printed rather than
        // thrown.
        Uri uri = Uri.parse(sAdress);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            mActivity.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the lookup throws; sendMail then uses an empty version string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }
    public void sendMail(String sEmail, String sContent, int nLevel, int nVip ) {
        PackageInfo currentVersionInfo = getPackageInfo(mActivity);
        String sAppVersion = "";
        if (currentVersionInfo != null) {
            sAppVersion = currentVersionInfo.versionName;
        }

        int nAppName = ResourceUtil.getStringId(mActivity,"app_name");
        // Example: app name "MyGame", level 12, vip 3, version "1.2" gives "MyGame-Android
        // Suggestions :12-vip3-V:1.2".
        String sTitle = String.format("%s-Android Suggestions :%d-vip%d-V:%s", mActivity.getString(nAppName),nLevel,nVip,sAppVersion);
        // The body begins with several blank lines before the device model, OS release and the
        // caller's text.
        String sTxt = String.format("Hi,\n\n\n\n\n\n\n\n\t Device: %s, \n\tOS:%s\n\t%s", Build.MODEL, Build.VERSION.RELEASE, sContent);
        Log.d(AdManager.class.getSimpleName(), "sendMail:url=" + sEmail + "Title=" + sTitle + ",sContent"+sTxt);
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{sEmail});
            emailIntent.setType("*/*");
            if(null != sTitle  && !sTitle.isEmpty() && ! sTitle.trim().isEmpty()){
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sTitle);
            }

            if(null !=  sTxt && !sTxt.isEmpty() && !sTxt.trim().isEmpty()){
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sTxt);
            }
            // Any failure while building or starting the chooser is caught below, so no mail app
            // means nothing is thrown.
            mActivity.startActivity(createEmailOnlyChooserIntent(mActivity, emailIntent, sEmail,"Send Email"));

        } catch (Exception e) {
            // 无邮件应用程序接口
            e.printStackTrace();
        }
    }

    /**
     * Email选择Intent指定启动某个选取器
     * @param context
     * @param source – 已有的Intent，将其封装进目标Intent中
     * @param sEmail Email地址
     * @param chooserTitle Email 选择框显示的标题
     * @return
     */
    public static Intent createEmailOnlyChooserIntent(Context context,
                                                      Intent source, String sEmail, String chooserTitle) {
        // Used as a plain list: remove(0) below takes the first intent added, not the top of the
        // stack.
        Stack<Intent> intents = new Stack<Intent>();
        //注意这里一定要用 mailto
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + sEmail));
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(i, 0);

        for (ResolveInfo ri : activities) {
            // A copy of the source intent per matching app, pinned to that app's package.
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            // The first target becomes the chooser's main intent and the rest go in
            // EXTRA_INITIAL_INTENTS; with three mail apps that is one main intent plus two extras.
            Intent chooserIntent =  Intent.createChooser(intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));
            return chooserIntent;
        } else {
            // When no app handles mailto, the chooser falls back to the unrestricted source
            // intent.
            return Intent.createChooser(source, chooserTitle);
        }
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static AdManager getInstance(){
        if(null == gGameAdManager){
            gGameAdManager = new AdManager();
        }
        return gGameAdManager;
    }
}
