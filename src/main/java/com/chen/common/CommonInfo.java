/*
 * Holds app and device facts in static fields that init fills at startup. Also offers helpers for
 * unit conversion, permission checks, MAC lookup, a JSON summary and a simple dialog. Until init
 * runs, the fields keep their defaults, such as density 1 and user id "userdata", so DpToPx
 * returns non-negative inputs unchanged. init gathers the device id through getDeviceInfo, which
 * in turn uses getMac and checkPermission. getJsonString packs the stored fields together with the
 * shop key from GoodsBuild.
 */
package com.chen.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chen.pay.common.GoodsBuild;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInfo {
    public static String mPackageName="";
    public static int mGameVersion=0;
    public static String mGameVersionName="";
    public static String mGameName="";//游戏名
    public static String mDeviceID="";//设备id
    public static Context mApplication=null;//获取application
    public static final String mDefaultUserID="userdata";
    public static String mUserID=mDefaultUserID;//用户id
    public static boolean mIsDebug = false;
    public static String mMac="";//获得手机mac地址
    public static int mDensityDPI=1;//DPI
    public static float mDensity=1.f;//DP缩放大小
    public static String mSystemLanaguage="";
    /**
     * Adds 0.5 before the int cast to round to the nearest pixel for non-negative input: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int DpToPx(int npx){
        return (int)(npx * mDensity + 0.5f);
    }
    /**
     * Truncates instead of rounding: 5 px at density 1.5 gives 3.33, returned as 3.
     */
    public static int PxToDp(int npx){
        return (int)(npx / mDensity);
    }


    public static void init(Context context) throws PackageManager.NameNotFoundException {
        // Set first because the later lookups read the context from this field; if the package
        // lookup below throws, only this field has been set.
        mApplication = context;
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
        mPackageName = packageInfo.packageName;
        mGameVersion = packageInfo.versionCode;
        mGameVersionName = packageInfo.versionName;
        int nAppNameId=ResourceUtil.getStringId(mApplication,"app_name");
        mGameName=mApplication.getResources().getString(nAppNameId);
        mDeviceID = getDeviceInfo(mApplication);
        mMac = CommonInfo.getMac(mApplication);
        System.out.println( "CommonInfo:" +"mGameName="+mGameName+",mDeviceID="+mDeviceID+",mMac="+mMac);
        mSystemLanaguage = Locale.getDefault().getLanguage();
        mDensityDPI = context.getResources().getDisplayMetrics().densityDpi;
        mDensity = context.getResources().getDisplayMetrics().density;
        System.out.println( "CommonInfo:" +"mSystemLanaguage="+mSystemLanaguage);
        // Chinese is split by script: zh with country CN becomes "zh-Hans", and zh with any other
        // country, such as TW, becomes "zh-Hant". Other languages keep the bare code from Locale,
        // for example "en".
        if(mSystemLanaguage.equalsIgnoreCase(Locale.CHINA.getLanguage())){
            if( Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry()))
            {
                mSystemLanaguage = "zh-Hans";
            }
            else
            {
                mSystemLanaguage = "zh-Hant";
            }
        }
    }



    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Builds JSON with the keys phone_state, mac and android_id; putting a null value
            // removes its key, so a null lookup yields fewer keys.
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The phone id is skipped without the permission, or when the system refuses it even
            // with the permission (Android 10 on). Any other exception makes the whole result an
            // empty string.
            if(checkPermission(context,"android.permission.READ_PHONE_STATE")) {
                try {
                    json.put("phone_state", tm.getDeviceId());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            json.put("mac", CommonInfo.getMac(context));

            json.put("android_id",
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取手机MAC地址：API 23 以下用 WifiManager，
     * 之后先用 Java API，取不到再用 WifiManager。
     *
     * @return mac address
     */
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }

        String mac = "";

        // Below API 23 only WifiManager is asked. From API 23 the network interfaces are read
        // first, and WifiManager is the fallback when that gives null or an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacBySystemInterface(context);
        } else {

            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }

        return mac;
    }

    /**
     * 通过java api 获取 wlan0/eth0 的 mac地址
     *
     * @return Mac Address.
     */
    private static String getMacByJavaAPI() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Only the first interface named wlan0 or eth0 is examined; if its hardware address is
            // missing, the method returns null without trying the other name.
            for (NetworkInterface nif : all) {
                if (!"wlan0".equals(nif.getName()) && !"eth0".equals(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    return null;
                }

                StringBuilder result = new StringBuilder();
                // Each byte becomes two upper-case hex digits and a colon, so 0A 1B gives
                // "0A:1B:". The trailing colon is then cut and the result lowercased to "0a:1b".
                for (byte b : macBytes) {
                    result.append(String.format("%02X:", b));
                }
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
                return result.toString().toLowerCase(Locale.getDefault());
            }
        } catch (Throwable ignore) {
        }

        // Reached when no interface has either name, or when any error is thrown, since the catch
        // swallows everything.
        return null;
    }

    /**
     * 用WifiManager获取手机MAC地址
     */
    private static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or on any error, the result is an empty string; otherwise
            // whatever the connection info reports is returned unchanged.
            if(checkPermission(context,"android.permission.ACCESS_WIFI_STATE")) {
                return wifi.getConnectionInfo().getMacAddress();
            }
            else
                return "";
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameName", mGameName);
            jsonObject.put("userid", mUserID);
            jsonObject.put("packageName",mPackageName);
            jsonObject.put("shop_key", GoodsBuild.getShopKey());
            // When mIsDebug is set the value is -1, otherwise 1.
            jsonObject.put("IsDebug", mIsDebug?-1:1);
            jsonObject.put("SystemLanaguage", mSystemLanaguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null)
        {
            return false;
        }
        // From API 23, Context.checkSelfPermission is called through reflection, and any failure
        // there counts as denied. Older versions ask the PackageManager whether this package holds
        // the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context,
                        permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }


    public static void showMessageBox(Context context, String sTitle, String sConent, String sYes, String sNo){
        // The title goes in a centred 20sp TextView, which is used only when the title is
        // non-empty; otherwise the dialog has no title.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.setMargins(10, 20, 10, 10);
        tv.setTextSize(20f);
        tv.setText(sTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(sTitle!=null && !sTitle.isEmpty())
            builder.setCustomTitle(tv);
        if(sConent!=null && !sConent.isEmpty())
            builder.setMessage(sConent);
        // The sYes text is placed on the negative button, whose click just dismisses the dialog.
        if(sYes!=null && !sYes.isEmpty())
            builder.setNegativeButton(sYes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.dismiss();
                }
            });
        // sNo is never shown as a button; a non-empty sNo only makes the dialog cancellable with
        // the back key.
        builder.setCancelable(sNo!=null && !sNo.isEmpty()).create().show();
    }

}
