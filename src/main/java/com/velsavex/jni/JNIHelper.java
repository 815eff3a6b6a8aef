/*
 * Bridges a Cocos2d-x JavaScript game to Android features: ads, analytics, permission requests,
 * vibration, toasts, a first-launch consent dialog and the exit flow. init must run first, because
 * every other method reads the static mActivity it stores. init requests missing permissions,
 * builds localConfig from defaults, device details and the installed-package list, then shows the
 * consent dialog. The JS side reads that config through getLocalConfig and merges overrides
 * through setLocalConfig, which also builds the native banner and interstitial lists. Show methods
 * choose native or default ads from config flags and post view work to the UI thread, while
 * results go back to JS as escaped cc.NativeCallBack calls run on the GL thread.
 */
package com.velsavex.jni;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.velsavex.sljybpxd.vivo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the class serves one activity at a time and each method works on
 * whatever init last stored.
 */
public class JNIHelper {
    public static ActivityBridge mActivityBridge;
    /**
     * Request code passed to requestPermissions; the grant result comes back to the activity's
     * onRequestPermissionsResult tagged with this value.
     */
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    public static int mRawX;
    public static int mRawY;
    /**
     * Set only by init; every method that touches views, services or the JS bridge dereferences
     * it, so init is a precondition for all of them.
     */
    private static Cocos2dxActivity mActivity;
    private static String TAG = JNIHelper.class.getCanonicalName();
    /**
     * Reused across calls and cleared at the start of each permission check, so it only ever holds
     * the permissions missing at that moment.
     */
    private static List<String> mNeedRequestPMSList = new ArrayList<String>();
    /**
     * Starts as the defaults written by initConfig, then gains or overwrites keys from each
     * setLocalConfig call; the show methods read their ad ids and ordering flags from it at call
     * time.
     */
    public static JSONObject localConfig; // 本地配置数据
    public static String appId = "102682179"; //appid 在开发者平台获取

    public static String splashId = "86683f85ffb94b25bcd0db107f4a52b1"; //开屏ID
    public static String appAdId = "e33a776596b045a9b05ea9daf349f9d2"; //其他广告id
    /**
     * Refreshed from the "isSplash" key of the merged config each time setLocalConfig succeeds far
     * enough to reach that line.
     */
    public static boolean isSplash=true; //是否显示开屏
    public static final String screenOrientation = "portrait";

    static String imei;

 /**
  * The permission request is asynchronous, so on first launch initConfig runs before the user
  * answers; if the phone identifier calls then throw, getDeviceInfo yields an empty string for
  * device_info.
  */
 public static void init(Cocos2dxActivity activity){
     mActivity = activity;
     checkAndRequestPermissions();

     initConfig();


     showDialogYsxy();
 }

 /**
  * Replaces localConfig with a new object, so calling it again after setLocalConfig drops every
  * merged override. A failure part way prints the message and leaves only the keys put before it;
  * for example, if the array parse threw, no ad ids or ordering flags exist and the later
  * getString calls in showBanner and showInterstitial throw JSONException.
  */
 public static void initConfig(){
     localConfig = new JSONObject();

     try {
         localConfig.put("intersititia_delay_show_time","1");   // 插屏广告的延迟展示时间
         localConfig.put("video_pos_id","d9b85c7e1021411eaeae4d95be42053a");   // 视频广告的id
         // 插屏广告展示顺序
         localConfig.put("intersititial_first_ad",  "native");  // "default" 默认 ; "native" 原生
         // The org.json parser accepts single-quoted strings, so this text parses as an array of
         // two ids; array order becomes the index that showNativeInterstitialAd uses, with the
         // first id at index 0.
         JSONArray nativeInterstitialAdArray = new JSONArray("['e88b81f11b96415d8ddda44ad47587d2','b51b1da12307424fadb03fbdd0ad4f1e']");
         // 原生BannerId列表,按顺序展示
         JSONArray nativeBannerAdArray = new JSONArray("['b51b1da12307424fadb03fbdd0ad4f1e','e88b81f11b96415d8ddda44ad47587d2']");

         localConfig.put("native_intersititial_pos_id",  nativeInterstitialAdArray);    // 插屏原生ID
         localConfig.put("native_banner_pos_id",  nativeBannerAdArray);    // Banner原生广告ID
         localConfig.put("intersititia_pos_id",  "74b43eac97794b53867b084c5f17b042");    // 插屏广告ID
         localConfig.put("banner_pos_id",  "e7ead1d5d95c4a2bbb8187d78b061380");    // Banner广告ID

         localConfig.put("banner_first_ad",  "native");   // Banner广告展示顺序 "default" 默认 ; "native" 原生

         // These four values come from AdParamUtil's static fields and are also repeated inside
         // the "cd" string below.
         localConfig.put("app_id",  AdParamUtil.appKey);    // 应用ID
         localConfig.put("version",  AdParamUtil.version);     // 本渠道的版本号
         localConfig.put("channel",  AdParamUtil.channel);  // 当前渠道
         // Only the default; the isSplash field is synced from this key in setLocalConfig, not
         // here.
         localConfig.put("isSplash",  true);     // 是否显示开屏广告
         localConfig.put("cd",  geCD());   // cd 数据
         localConfig.put("show_game_exit_dialog",  0);     // 退出游戏时，是否显示原生广告对话框
         // 更多游戏的按钮显示类型
         localConfig.put("more_game_type",  0);
         // Stored as JSON text rather than a nested object, so the JS side has to parse it a
         // second time; it is an empty string when collection failed.
         localConfig.put("device_info", getDeviceInfo(mActivity));
         // Also JSON text, mapping package name to version name, taken from the cached list when
         // one already exists.
         localConfig.put("app_list", getLocalExistApp(mActivity).toString());
     } catch (Exception e) {
         System.out.println(e.getMessage());
     }
 }
    /**
     * Checks four permissions and asks only for the ones not yet granted, all in a single system
     * request; when all four are granted nothing is requested.
     */
    public static void checkAndRequestPermissions() {
        mNeedRequestPMSList.clear();
        int hasReadPhonePermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
        int hasWriteSDPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasWriteCalendarPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR);
        int hasAccessFineLocationPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (hasWriteSDPermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasWriteCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Skips the request entirely when the list is empty, so no permission dialog appears for a
        // fully granted app.
        if (mNeedRequestPMSList.size() != 0) {
            // 申请权限
            ActivityCompat.requestPermissions(mActivity, mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Counts only phone state and external storage as necessary; calendar and location do not
     * affect the result.
     */
    public static boolean hasNecessaryPMSGranted() {
        int hasReadPhonePermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
        int hasWriteSDPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return hasReadPhonePermission == PackageManager.PERMISSION_GRANTED
                && hasWriteSDPermission == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String geCD() {
     // Returns JSON text even if a put fails, holding whatever fields were added before the
     // failure.
     JSONObject data = new JSONObject();
     try{
            data.put("umengId", AdParamUtil.appKey);
            data.put("channel", AdParamUtil.channel);
            data.put("packageName", AdParamUtil.packageName);
            data.put("version", AdParamUtil.version);
        } catch (Exception e) {
         System.out.println(e.getMessage());
     }
        return data.toString();
    }

    /**
     * Only prints a log line; no view or activity is opened.
     */
    public static void showNativeMoreGame(){
        System.out.println("Native: showMoreGame >>>> "+"调用原生更多游戏");
    }

    /**
     * msg is not read. "native" sends index 0 to showNativeBannerAd, while "default" and every
     * other value show the default banner; if banner_first_ad is missing, getString throws, the
     * catch prints the trace and no banner is shown.
     */
    public static void showBanner(String msg){
        try {
            String banner_first_ad = localConfig.getString("banner_first_ad");
            int showHeight = 180;
            // The height read here is passed along, but the height that takes effect on native
            // banners is the one initNativeBanner read when it built the list.
            if (localConfig.has("banner_show_height")) showHeight = localConfig.getInt("banner_show_height");
            if (banner_first_ad != null && banner_first_ad.equals("native")){
                showNativeBannerAd(showHeight,0);
            } else if (banner_first_ad != null && banner_first_ad.equals("default")){
                showBanner();
            } else {
                showBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "native" goes to native index 0; any other value calls the private overload directly, so
     * defaultInterstitialEnabled is not consulted on this path, unlike the native fallback path.
     */
    public static void showInterstitial(){
        try {
            String intersititial_first_ad = localConfig.getString("intersititial_first_ad");
            if (intersititial_first_ad != null && intersititial_first_ad.equals("native")){
                showNativeInterstitialAd(0);
            } else if (intersititial_first_ad != null && intersititial_first_ad.equals("default")){
                showInterstitialAd(localConfig.getString("intersititia_pos_id"));
            } else {
                showInterstitialAd(localConfig.getString("intersititia_pos_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Printed even when the config lookup threw, so the log line alone does not prove an ad
        // was requested.
        System.out.println("Native: ShowInterstitial >>>> "+"调用插屏广告");
    }

    public static void showVideo(){
        try {
            // The id read here is only passed as the placement, which the overload logs; the
            // overload reads video_pos_id again for the actual request.
            showVideo(localConfig.getString("video_pos_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Native: showVideo >>>> "+"调用视频广告 >>>>");
    }

    /**
     * awaken 1 opens the "path" URI with ACTION_VIEW, awaken 2 launches a WeChat mini program, and
     * any other value does nothing but is still logged. Only JSONException is caught here, so
     * exceptions from startActivity reach the caller.
     */
    public static void navigateToGame(String json){
        try {
            JSONObject object = new JSONObject(json);
            int awaken = object.getInt("awaken"); // 唤醒方式 1：跳转至指定应用商店页面 2：直接打开微信小游戏
            if (awaken == 1){
                String path = object.getString("path"); // 应用商店路径
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(path));
                mActivity.startActivity(intent);
            } else if (awaken == 2){
                // This local appId shadows the static field, so the mini-program API is created
                // with the id supplied by JS.
                String appId = object.getString("appid");  // 小程序 APPID  (必填)
                String user_name = object.getString("xcx_id"); // 小程序 user_name 原始ID (必填)
                // An empty route opens the mini program's default page, and the boolean result of
                // openWxXcx is not checked.
                openWxXcx(mActivity,appId,user_name,"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logOut("navigateToGame:"+json);
        System.out.println("Native: navigateToGame >>>>  "+json);
    }

    public static String getLocalConfig(){
        System.out.println("Native: 返回给到客户端数据 >>>>  "+localConfig);
        // JS receives a serialized snapshot; changes it makes only take effect after it sends them
        // back through setLocalConfig.
        return localConfig.toString();
    }

    /**
     * Invalid JSON leaves everything unchanged. Otherwise keys are merged first, then both native
     * lists are rebuilt from the merged ids with fresh ad objects, and only then is isSplash read.
     * If that last read throws (for example isSplash sent as "yes"), the merge and the rebuilt
     * lists stay and the isSplash field keeps its old value.
     */
    public static void setLocalConfig(String json){
        System.out.println("Native: 接收到客户端数据 >>>>  "+json);
        try {
            JSONObject object = new JSONObject(json);
            localConfig = putAll(localConfig, object);
            initNativeInterstitial();
            initNativeBanner();
            isSplash = localConfig.getBoolean("isSplash");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Shallow merge into obj1, which is modified in place and returned; on a shared key obj2 wins,
     * and arrays or objects are replaced whole. Example: {"a":1,"b":2} merged with {"b":3} gives
     * {"a":1,"b":3}. A null obj2 returns obj1 untouched.
     */
    public static JSONObject putAll(JSONObject obj1, JSONObject obj2) throws JSONException {
        if (obj2 == null) {
            return obj1;
        }
        Iterator<String> keys = obj2.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            obj1.put(key, obj2.get(key));
        }
        return obj1;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            jsonObject.put("MODEL", Build.MODEL);
            jsonObject.put("MANUFACTURER", Build.MANUFACTURER);
            jsonObject.put("BRAND", Build.BRAND);
            jsonObject.put("PRODUCT", Build.PRODUCT);
            jsonObject.put("CPU_ABI", Build.CPU_ABI);
            jsonObject.put("VERSION_RELEASE", Build.VERSION.RELEASE);
            // 运营商
            jsonObject.put("NETWORK_OPERATOR", tm.getNetworkOperatorName());
            jsonObject.put("SIM_SERIAL", tm.getSimSerialNumber());

            jsonObject.put("IMEI", tm.getDeviceId());
            jsonObject.put("IMSI", tm.getSubscriberId());

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Written as width and height in pixels joined by an asterisk, for example
            // "1080*2340".
            jsonObject.put("WIDTH_HEIGH", dm.widthPixels + "*" + dm.heightPixels);
            jsonObject.put("DISPALY_DENSITY", dm.density);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    private static JSONObject installAppMap = new JSONObject();  // app列表
    /**
     * The cache is reused only when it holds more than one entry, so a result with zero or one
     * package triggers a fresh scan on every call. org.json's put with a null value removes the
     * key, so packages whose versionName is null are left out.
     */
    public static JSONObject getLocalExistApp(Context mContext) {
        if(installAppMap != null && installAppMap.length() > 1){
            return installAppMap;
        }
        try {
            // Reset before scanning, so an exception part way returns the packages gathered up to
            // that point.
            installAppMap = new JSONObject();
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> allPackageInfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < allPackageInfo.size(); i++) {
                PackageInfo info = allPackageInfo.get(i);
                installAppMap.put(info.packageName, info.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installAppMap;
    }

    /**
     * Returns the result of sendReq, or false if creating or sending the request threw; always
     * requests the release build of the mini program.
     */
    private static boolean openWxXcx(Context context, String appId, String gameOriginalID, String gameRouteValues) {
        boolean retStatus = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = gameOriginalID; // 填小程序原始id
            req.path = gameRouteValues;                  // 拉起小程序页面的路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            retStatus = api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStatus;
    }

    /**
     * The event id is "leve" followed by level, with model under the "status" parameter; for
     * example level "3" and model "win" log event "leve3" with status=win.
     */
    public static void gameState(String level, String model) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("status", model);
            MobclickAgent.onEvent(mActivity, "leve" + level, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter key is the value of "model" and its value is the whole JSON text;
     * {"model":"shop","n":1} logs eventName with shop={"model":"shop","n":1}. A missing "model"
     * throws JSONException, so no event is sent.
     */
    public static void event(String eventName, String json) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        try {
            JSONObject data = new JSONObject(json);
            String model = data.getString("model");
            paramMap.put(model, json);
            MobclickAgent.onEvent(mActivity, eventName, paramMap);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 转义后可安全放入 JS 单引号字符串
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b. A null input stays null and later
        // concatenates into the literal text null.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Status values used in this class are 1 for a completed video, 2 for failure or early close,
     * and 3 for frequency or request limits or when no ad object exists. The script runs on the GL
     * thread, where the JS engine executes.
     */
    public static void videoCallBack(final int status, String msg) {
        final String bMsg = escapeJs(msg);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.videoCallBack(" + status + ",'" + bMsg + "')");
            }
        });
    }

    /**
     * Replaced by each showVideo call; playVideoAD shows whichever instance was created last.
     */
    private static VivoVideoAd mVivoVideoAd;
    /**
     * placement is only logged. A new ad object is made on every call, loadAd starts the request,
     * and onAdLoad shows it at once through playVideoAD, so each call is load-then-play with no
     * preloading.
     */
    public static void showVideo(String placement) throws JSONException {

        logOut(localConfig.getString("video_pos_id") + "n  location=" + placement);
        VideoAdParams.Builder builder = new VideoAdParams.Builder(localConfig.getString("video_pos_id"));//广告ID
        mVivoVideoAd = new VivoVideoAd(mActivity, builder.build(), new VideoAdListener() {

            @Override
            public void onAdLoad() {
                logOut("onAdLoad");
                playVideoAD();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                logOut("onAdFailed" + errorMsg);
                sendEvent("暂无视频广告" + errorMsg);
                videoCallBack(2, "暂无视频广告");
            }

            @Override
            public void onVideoStart() {
                logOut("onVideoStart");
            }

            @Override
            public void onVideoCompletion() {
                logOut("onVideoCompletion");
                // Status 1 here is the success signal JS receives; onVideoCloseAfterComplete sends
                // nothing, so closing after completion adds no second result.
                videoCallBack(1, "");
            }

            @Override
            public void onVideoClose(int i) {
                logOut("onVideoClose");
                // Closing before completion reports status 2 with a prompt asking the player to
                // watch to the end.
                videoCallBack(2, "视频未播放完成，请查看完！");
            }

            @Override
            public void onVideoCloseAfterComplete() {
                logOut("onVideoCloseAfterComplete");
            }

            @Override
            public void onVideoError(String errorMsg) {
                logOut("onVideoError");
                videoCallBack(2, "暂无视频广告");
            }

            @Override
            public void onFrequency() {
                logOut("onFrequency");
                videoCallBack(3, "暂无视频广告");
            }

            @Override
            public void onNetError(String msg) {
                logOut("onNetError");
                videoCallBack(2, "暂无视频广告");
            }

            @Override
            public void onRequestLimit() {
                logOut("onRequestLimit");
                videoCallBack(3, "暂无视频广告");
            }

        });
        mVivoVideoAd.loadAd();//发起广告请求
    }

    private static VideoAdListener mVideoAdListener = new VideoAdListener() {


        @Override
        public void onAdLoad() {
            Log.v(TAG, "onAdLoad");
            playVideoAD();
        }

        @Override
        public void onAdFailed(String errorMsg) {
            Log.v(TAG, "onAdFailed" + errorMsg);

        }

        @Override
        public void onVideoStart() {
            Log.v(TAG, "onVideoStart");

            // 视频素材成功开始播放.
        }


        @Override
        public void onVideoCompletion() {
            Log.v(TAG, "onVideoCompletion");

            // 视频播放完成
        }


        @Override
        public void onVideoClose(int position) {
            Log.v(TAG, "onVideoClose");

            // 点击了关闭按钮，关闭广告
        }


        @Override
        public void onVideoCloseAfterComplete() {
            Log.v(TAG, "onVideoCloseAfterComplete");

            // 视频播放完成并关闭
        }


        @Override
        public void onVideoError(String s) {
            Log.v(TAG, "onVideoError");


        }


        @Override
        public void onFrequency() {
            Log.v(TAG, "onFrequency");


        }


        @Override
        public void onNetError(String errorMsg) {
            Log.v(TAG, "onNetError" + errorMsg);


        }


        @Override
        public void onRequestLimit() {
            Log.v(TAG, "onRequestLimit");


        }
    };


    /**
     * Called from onAdLoad; if no video object exists yet, JS gets status 3 instead of a shown ad.
     */
    public static void playVideoAD() {
        if (mVivoVideoAd != null) {
            mVivoVideoAd.showAd(mActivity);
        } else {
            videoCallBack(3, "暂无视频广告");
        }
    }

    private static VivoInterstitialAd mVivoInterstitialAd;

    /**
     * Does nothing while defaultInterstitialEnabled is false.
     */
    public static void showInterstitialAd() throws JSONException {
        if (defaultInterstitialEnabled){
            showInterstitialAd(localConfig.getString("intersititia_pos_id"));
        }
    }

    /**
     * Creates a fresh ad per call, starts loading, and shows it from onAdReady. Failure is only
     * reported to JS through sendEvent, with no fallback ad. onAdReady shows whatever
     * mVivoInterstitialAd holds at that moment, which is the newest ad if another call replaced it
     * in between.
     */
    private static void showInterstitialAd(final String adId) {
        logOut(adId + "showInterstitialAd");
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(adId);//广告ID
        mVivoInterstitialAd = new VivoInterstitialAd(mActivity, builder.build(), new IAdListener() {

            @Override
            public void onAdShow() {
                logOut("showInterstitialAd onAdShow");
            }


            @Override
            public void onAdReady() {
                logOut("showInterstitialAd onAdReady");
                mVivoInterstitialAd.showAd();//广告返回再展示
            }

            @Override
            public void onAdClick() {
                logOut("showInterstitialAd onAdClick"); // 广告被点击后会回调
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                sendEvent("默认插屏广告失败;广告id=" + adId + "errorCode=" + error.getErrorCode()); // 广告加载失败
            }

            @Override
            public void onAdClosed() {
                logOut("showInterstitialAd onAdClosed");
            }
        });
        mVivoInterstitialAd.load(); //发起广告请求

    }

    private static VivoBannerAd mVivoBanner;

    private static void setBannerLocation(String location) {
        float widthInPx = getWidthInPx(mActivity);
        float heightInPx = getHeightInPx(mActivity);

        float widthInDp = getWidthInDp(mActivity);
        float heightInDp = getHeightInDp(mActivity);

        logOut("setBannerLocation widthInPx=" + widthInPx + "#heightInPx=" + heightInPx + "#widthInDp=" + widthInDp + "#heightInDp=" + heightInDp);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerParams.width = (int) (widthInPx * 0.5);
        bannerParams.height = dip2px(mActivity, 50);

        if (location.equals("game")) {
            if (widthInDp <= 670) {
                bannerParams.width = (int) (widthInPx * 0.45);
                bannerParams.rightMargin = (int) (widthInPx * 0.20);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 对齐位置到父视图顶部
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 对齐位置到父视图右
            }else if(widthInDp <= 700){
                bannerParams.width = (int) (widthInPx * 0.45);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐位置到父视图底部
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 对齐位置到父视图中心水平线上
            } else {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐位置到父视图底部
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 对齐位置到父视图中心水平线上
            }
            bannerParams.height = dip2px(mActivity, 45);
        } else if (location.equals("over")) {
            if (widthInDp <= 670) {
                bannerParams.width = (int) (widthInPx * 0.45);
                bannerParams.rightMargin = (int) (widthInPx * 0.20);
            }
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐位置到父视图底部
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 对齐位置到父视图中心水平线上
        } else {
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐位置到父视图底部
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 对齐位置到父视图中心水平线上
        }
        bannerContainerView.setLayoutParams(bannerParams);
    }

    /**
     * Full-screen overlay added once above the game view; bannerContainerView inside it holds the
     * default banner and is created lazily by showBanner.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainerView;

    /**
     * Must run on the UI thread because it adds views to the activity; showBanner calls it only
     * while bannerContainerView is null, so the overlay is added once.
     */
    private static void initBannerContainerView() {
        rootContainer = new RelativeLayout(mActivity);  // 初始化父视图

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(rootContainer, rootParams);//将父视图添加到当前的activity上

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐位置到父视图底部
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 对齐位置到父视图中心点
        bannerContainerView = new RelativeLayout(mActivity);//这个view是即将显示广告的容器
        bannerContainerView.setLayoutParams(bannerParams);
        rootContainer.addView(bannerContainerView);//将容器添加到父视图上
    }

    /**
     * Creates a new banner object on every call, after destroying the previous one so that it
     * stops refreshing. A close from the user routes to hideBanner.
     */
    private static void initVivoBanner() throws JSONException {
        final String adId = localConfig.getString("banner_pos_id");
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        BannerAdParams.Builder builder = new BannerAdParams.Builder(adId);//广告位id
        mVivoBanner = new VivoBannerAd(mActivity, builder.build(), new IAdListener() {

            @Override
            public void onAdShow() {
                //广告展示

            }

            @Override
            public void onAdReady() {//广告返回再展示

            }

            @Override
            public void onAdClick() {//广告被点击后会回调

            }

            @Override
            public void onAdFailed(VivoAdError error) {//广告加载失败
                // The error object is appended through its string form.
                sendEvent("默认Banner广告失败;广告id=" + adId + "errorMsg=" + error);
            }

            @Override
            public void onAdClosed() {//广告关闭
                hideBanner("");
            }
        });
        mVivoBanner.setShowClose(true);//设置展示关闭按钮
        mVivoBanner.setRefresh(20);//设置自刷新时间间隔，单位：秒

    }

    /**
     * Rebuilds the native banner list from the configured ids, and the array order becomes the
     * index used by showNativeBannerAd. This runs only from setLocalConfig, so
     * before the client sends its config bannerList is null and native requests fall back to the
     * default banner.
     */
    private static void initNativeBanner() {
        try {
            bannerList = new ArrayList<NativeBannerAd>();
            JSONArray nativeBannerAdArray = localConfig.getJSONArray("native_banner_pos_id");
            int showHeight = 180;
            // Read at rebuild time, so a later change to banner_show_height only reaches native
            // banners at the next setLocalConfig.
            if (localConfig.has("banner_show_height")) showHeight = localConfig.getInt("banner_show_height");
            if (nativeBannerAdArray != null) {
                for (int i = 0; i < nativeBannerAdArray.length(); i++) {
                    // A non-string entry throws ClassCastException, caught below, leaving
                    // bannerList with only the entries before it.
                    NativeBannerAd nativeBannerAd = new NativeBannerAd(mActivity, (String) nativeBannerAdArray.get(i), showHeight, i);
                    bannerList.add(nativeBannerAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only index selects the banner. Example: with two configured ids, index 0 loads the first;
     * before setLocalConfig, or with index 2, JS gets an event and the default banner is shown
     * instead.
     */
    public static void showNativeBannerAd(int showHeight, int index) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerList != null && bannerList.size() > index) {
                    bannerList.get(index).loadNativeAd();
                } else {
                    sendEvent("原生Banner广告暂无数据");
                    showBanner();
                }
            }
        });
    }

    static List<NativeInterstitialAd> interstitialList;

    /**
     * Same rules as initNativeBanner: ids in array order become indexes, and interstitialList stays null
     * until setLocalConfig runs, so native interstitial calls fall back to the default one.
     */
    private static void initNativeInterstitial() {
        try {
            interstitialList = new ArrayList<NativeInterstitialAd>();
            JSONArray nativeInterstitialAdArray = localConfig.getJSONArray("native_intersititial_pos_id");
            if (nativeInterstitialAdArray != null) {
                for (int i = 0; i < nativeInterstitialAdArray.length(); i++) {
                    // Same partial-list outcome as the banner loop when an entry is not a string.
                    NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(mActivity, (String) nativeInterstitialAdArray.get(i), i);
                    interstitialList.add(nativeInterstitialAd);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A null list or an index past the end reports to JS and falls back to the default
     * interstitial, which defaultInterstitialEnabled guards.
     */
    public static void showNativeInterstitialAd(int index) {
        // The list check and the load run on the UI thread, so the caller returns before anything
        // is shown.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialList != null && interstitialList.size() > index) {
                    interstitialList.get(index).loadNativeAd();
                } else {
                    sendEvent("原生插屏广告暂无数据");
                    try {
                        showInterstitialAd();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    static NativeInterstitialAd nativeInterstitialAd;
    /**
     * Read only by showInterstitialAd(); package-private, so other classes in this package can
     * switch the default fallback off.
     */
    static boolean defaultInterstitialEnabled = true;
    /**
     * Null until setLocalConfig first runs initNativeBanner.
     */
    static List<NativeBannerAd> bannerList;

    /**
     * Each call destroys and rebuilds the banner object and then replaces the container's
     * children. If banner_pos_id is missing, initVivoBanner throws before destroying, so the
     * previous banner object, if any, is attached again.
     */
    public static void showBanner() {
        logOut("showBanner");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (bannerContainerView == null) {
                    initBannerContainerView();
                }
                try {
                    initVivoBanner();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the banner has no view yet, nothing is attached and the container keeps
                // what it had.
                View bannerView = mVivoBanner.getAdView();
                if (bannerView != null && bannerContainerView != null) {
                    bannerContainerView.removeAllViews();//移除容器中所有元素
                    bannerContainerView.addView(bannerView);//将广告view添加到容器上
                }

            }
        });
    }

    /**
     * location is only logged. The loop hides the native banners in bannerList, and the default
     * banner is removed from its container.
     */
    public static void hideBanner(String location) {
        try {
            // Work is posted, so the log line below prints before the views are actually removed.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (bannerList != null) {
                        for (int i = 0; i < bannerList.size(); i++) {
                            bannerList.get(i).hideNativeAd();
                        }
                    }
                    if (bannerContainerView != null) {
                        bannerContainerView.removeAllViews();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("JS: 隐藏Banner广告 >>>> "+"location="+location);
    }

    /**
     * The message is escaped and quoted into a JS call run on the GL thread; "a'b" becomes
     * cc.NativeCallBack.sendEvent('a\'b'). Exceptions while posting are printed and swallowed.
     */
    public static void sendEvent(final String message) {
        try {
            final String jsMessage = escapeJs(message);
            mActivity.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.sendEvent('" + jsMessage + "')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK shows its exit confirmation; confirming finishes the activity and cancelling leaves
     * the game running.
     */
    public static void gameExit() {
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    public static void showToast(final String str) {
        System.out.println("Native: showToast >>>> "+"调用原生更多游戏");
        logOut("showToast=" + str);
        // A handler bound to the main looper lets this be called from the GL thread; a new handler
        // is made per call and the empty message only triggers the toast.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
                super.handleMessage(msg);
            }
        };
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 设备震动 短震动
     */
    public static void vibrateShort() {
        System.out.println("Native: vibrateShort >>>> "+"调用原生短震动");
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // 50 milliseconds of vibration.
        vibrator.vibrate(50);
    }

    /**
     * 设备震动 长震动
     */
    public static void vibrateLong() {
        System.out.println("Native: vibrateLong >>>> "+"调用原生长震动");
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // 400 milliseconds of vibration.
        vibrator.vibrate(400);
    }

    /**
     * Gate for logOut; when false, logOut writes nothing, while the direct System.out prints
     * elsewhere still appear.
     */
    private static boolean isLog = true;

    private static void logOut(String message) {
        if (isLog) Log.i(TAG, message);
    }

    /**
     * 首次启动时显示隐私协议对话框
     */
    public static void showDialogYsxy() {
        // Shown while the stored value is "true", which is the default before anything is saved.
        // Only the accept button saves "false"; the decline button finishes the activity without
        // saving, and a back-press dismissal also saves nothing, so in both cases the dialog
        // returns on the next launch.
        if (getConfigysxy(mActivity).equals("true")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            View view = mActivity.getLayoutInflater().inflate(R.layout.ysxy_layout, null);

            final TextView policyLink = view.findViewById(com.example.mylibrary.R.id.text5);
            policyLink.setClickable(true);
            policyLink.setOnClickListener(new View.OnClickListener() {
                // Opens the policy page with ACTION_VIEW, which hands it to whatever app handles
                // that URI.
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://policy.example/html/index.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                }
            });
            final TextView dialog_no = view.findViewById(R.id.dialog_no);
            dialog_no.setClickable(true);
            dialog_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

            final Button dialog_yes = view.findViewById(R.id.dialog_yes);
            dialog_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // alertd is assigned by builder.show() before any click can happen, so this
                    // guard passes for a shown dialog; the flag is saved before dismissing.
                    if (alertd != null) {
                        saveConfigysxy(mActivity, "false");
                        alertd.dismiss();
                    }
                }
            });

            builder.setView(view);

            alertd = builder.show();//开始弹框
        }
    }

    static AlertDialog alertd;

    /**
     * commit writes synchronously, so the value is on disk before the dialog closes.
     */
    private static void saveConfigysxy(Context ctx, String config) {
        logOut(config);
        SharedPreferences preferences = ctx.getSharedPreferences("ysxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ysxy", config);
        editor.commit();
    }

    public static String getConfigysxy(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ysxy", Context.MODE_PRIVATE);
        // Returns "true" when nothing was saved, which is what makes the dialog appear on first
        // launch.
        return pref.getString("ysxy", "true");
    }


    /**
     * 获取屏幕长宽
     *
     * @param mContext
     * @return 高px
     */
    public static final float getHeightInPx(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕长宽
     *
     * @param mContext
     * @return 宽px
     */
    public static final float getWidthInPx(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕长宽
     *
     * @param mContext
     * @return 高dp
     */
    public static final int getHeightInDp(Context mContext) {
        // Converted with px2dip, so the result is rounded to the nearest whole dp.
        return px2dip(mContext, mContext.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 获取屏幕长宽
     *
     * @param mContext
     * @return 宽dp
     */
    public static final int getWidthInDp(Context mContext) {
        return px2dip(mContext, mContext.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * 根据手机的分辨率px(像素) 从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest; at density 2.75, 50 dp gives 137.5 + 0.5
        // = 138 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率px(像素) 从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 1080 px gives 392.73 + 0.5, truncated to 393 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率 px) 从 px 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Uses density, so the result equals px2dip for the same input and the user's font size
        // setting does not enter.
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率px(像素)  从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // Likewise uses density, giving the same value as dip2px for the same input.
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }
    
}
