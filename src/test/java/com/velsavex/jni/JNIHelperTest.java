/*
 * Drives JNIHelper's static entry points the way the game's JS would, after launching AppActivity
 * under Robolectric with the ad stubs answering requests. Results are read from four places: the
 * scripts the JS bridge logs, the view tree, the latest dialog, and the intents the activity
 * started. launch must come first in every test, because AppActivity.onCreate is what hands the
 * activity to JNIHelper.init. Stub ads post their answers to the main looper, so idle must run
 * before anything that depends on them is checked.
 */
package com.velsavex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.sljybpxd.vivo.AppActivity;
import com.velsavex.sljybpxd.vivo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of JNIHelper, called as the game's JS would, from AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class JNIHelperTest {

    /** JNIHelper's static state outlives an activity; a new process starts without it. */
    private static AppActivity launch() throws Exception {
        // These statics hold views and ads bound to an earlier activity; resetting them stops a
        // test from adding views to a destroyed window. The names must match JNIHelper's fields,
        // or getDeclaredField throws NoSuchFieldException.
        for (String name : new String[]{"rootContainer", "bannerContainerView", "bannerList", "interstitialList"}) {
            Field field = JNIHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        // Runs everything posted to the main looper, which is where the stub ads deliver
        // onAdReady, onAdFailed and the video callbacks; without it no chain step or JS callback
        // would have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's JS got: the scripts that the bridge evaluated. */
    private static String js() {
        StringBuilder out = new StringBuilder();
        // Each evaluated script is one log line under this tag. Joining them with newlines lets
        // tests match with contains, or compare the whole text as
        // sendEventEscapesForSingleQuotedJs does.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The placeholder ads on screen, as views with the word 广告. */
    private static List<View> ads(View view) {
        List<View> found = new ArrayList<>();
        // getText returns a CharSequence, which may not be a String, so contentEquals is used
        // rather than equals.
        if (view instanceof TextView && "广告".contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            // Depth-first over the whole tree, so ads nested in any container are found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(ads(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The height of the container that holds the one banner on screen. */
    private static int bannerHeight(AppActivity activity) {
        List<View> shown = ads(activity.getWindow().getDecorView());
        // Exactly one ad must be on screen, so a banner left behind by an earlier step of the
        // chain fails here.
        assertEquals(1, shown.size());
        // Two levels up from the ad text is the container whose layout params carry the height;
        // for a native banner that is NativeBannerAd's container, sized from banner_show_height.
        return ((View) shown.get(0).getParent().getParent()).getLayoutParams().height;
    }

    @Test
    public void startRequestsPermissionsAndAsksForPrivacyConsent() throws Exception {
        AppActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(JNIHelper.REQUEST_PERMISSIONS_CODE, request.requestCode);
        // The start asks for four permissions at once under JNIHelper's request code.
        assertEquals(4, request.requestedPermissions.length);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // text5 is the policy link; clicking it starts a VIEW intent for the policy page.
        dialog.findViewById(R.id.text5).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy.example/html/index.html", policy.getDataString());

        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        // After agreeing, getConfigysxy reads "false". A second launch then shows no dialog, so
        // the choice outlives the activity. reset clears the remembered dialog, so assertNull sees
        // only the second launch.
        assertEquals("false", JNIHelper.getConfigysxy(activity));
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyRefusalFinishesTheGame() throws Exception {
        AppActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(activity.isFinishing());
        // Refusing both finishes the activity and leaves getConfigysxy at "true".
        assertEquals("true", JNIHelper.getConfigysxy(activity));
    }

    @Test
    public void configDefaultsMergeAndBadJson() throws Exception {
        launch();
        JSONObject config = new JSONObject(JNIHelper.getLocalConfig());
        // Besides the ad settings, the config carries device_info, app_list and cd. cd is itself a
        // JSON string whose channel is "vivo", the value in AdParamUtil.channel.
        assertTrue(config.has("device_info") && config.has("app_list"));
        assertEquals("vivo", new JSONObject(config.getString("cd")).getString("channel"));

        // Keys that are given replace the defaults and the rest keep them: banner_pos_id becomes
        // b9, video_pos_id keeps its default, and the isSplash field follows the new value.
        JNIHelper.setLocalConfig("{\"banner_pos_id\":\"b9\",\"isSplash\":false}");
        config = new JSONObject(JNIHelper.getLocalConfig());
        assertEquals("b9", config.getString("banner_pos_id"));
        assertEquals("d9b85c7e1021411eaeae4d95be42053a", config.getString("video_pos_id"));
        assertFalse(JNIHelper.isSplash);

        String before = JNIHelper.getLocalConfig();
        // Text that is not JSON leaves the stored config exactly as it was.
        JNIHelper.setLocalConfig("not json");
        assertEquals(before, JNIHelper.getLocalConfig());
    }

    @Test
    public void nativeBannerWithoutListShowsDefault() throws Exception {
        AppActivity activity = launch();
        // With the default config the native chain has nothing to try, so JNIHelper reports 暂无数据
        // to JS and shows one banner anyway.
        JNIHelper.showBanner("");
        idle();
        assertTrue(js().contains("sendEvent('原生Banner广告暂无数据')"));
        assertEquals(1, ads(activity.getWindow().getDecorView()).size());
    }

    @Test
    public void nativeBannerHandsOnToNextIdAndHides() throws Exception {
        AppActivity activity = launch();
        // The empty first id is refused by the banner stub. The failure event is
        // "原生Banner广告失败;广告id=" + "" + "errorMsg=…", which is why the id part reads empty. The
        // chain then moves on to index 1, "b2", which loads.
        JNIHelper.setLocalConfig("{\"native_banner_pos_id\":[\"\",\"b2\"],\"banner_show_height\":123}");
        JNIHelper.showBanner("");
        idle();
        assertTrue(js().contains("sendEvent('原生Banner广告失败;广告id=errorMsg="));
        // 123 proves the banner on screen is b2's NativeBannerAd container, sized from
        // banner_show_height.
        assertEquals(123, bannerHeight(activity));

        JNIHelper.hideBanner("");
        assertEquals(0, ads(activity.getWindow().getDecorView()).size());
    }

    @Test
    public void nativeBannerEndsOnDefaultWhenAllFail() throws Exception {
        AppActivity activity = launch();
        // Both ids fail. After index 1 the list is spent, so JNIHelper reports 暂无数据 and falls back
        // to its default banner. That banner's height is not 123, which shows it is not a
        // NativeBannerAd container.
        JNIHelper.setLocalConfig("{\"native_banner_pos_id\":[\"\",\"\"],\"banner_show_height\":123}");
        JNIHelper.showBanner("");
        idle();
        assertTrue(js().contains("sendEvent('原生Banner广告暂无数据')"));
        assertNotEquals(123, bannerHeight(activity));

        JNIHelper.hideBanner("");
        assertEquals(0, ads(activity.getWindow().getDecorView()).size());
    }

    @Test
    public void defaultBannerIgnoresNativeList() throws Exception {
        AppActivity activity = launch();
        // banner_first_ad set to default skips the native list entirely, so no event reaches JS
        // and the height setting is unused.
        JNIHelper.setLocalConfig("{\"banner_first_ad\":\"default\",\"banner_show_height\":123}");
        JNIHelper.showBanner("");
        idle();
        assertNotEquals(123, bannerHeight(activity));
        assertEquals("", js());
    }

    /**
     * Both interstitial paths must end with a dialog on screen whose positive button reads 关闭.
     */
    private static AlertDialog interstitialShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void nativeInterstitialHandsOnToNextId() throws Exception {
        launch();
        // The first entry fails and "i2" loads and shows on onAdReady. The list never runs out, so
        // 暂无数据 must not appear.
        JNIHelper.setLocalConfig("{\"native_intersititial_pos_id\":[\"\",\"i2\"]}");
        JNIHelper.showInterstitial();
        idle();
        assertTrue(js().contains("sendEvent('原生插屏广告失败;广告id=errorMsg="));
        assertFalse(js().contains("暂无数据"));
        interstitialShown();
    }

    @Test
    public void nativeInterstitialEndsOnDefault() throws Exception {
        launch();
        // A single empty entry fails, index 1 is past the end, and JNIHelper reports 暂无数据 before
        // showing its default interstitial.
        JNIHelper.setLocalConfig("{\"native_intersititial_pos_id\":[\"\"]}");
        JNIHelper.showInterstitial();
        idle();
        assertTrue(js().contains("sendEvent('原生插屏广告暂无数据')"));
        interstitialShown();
    }

    @Test
    public void defaultInterstitialFailureTellsJs() throws Exception {
        launch();
        // The key names are used as JNIHelper reads them. errorCode=1 is the stub's
        // NO_POSITION_ID, produced by the empty id.
        JNIHelper.setLocalConfig("{\"intersititial_first_ad\":\"default\",\"intersititia_pos_id\":\"\"}");
        JNIHelper.showInterstitial();
        idle();
        assertTrue(js().contains("sendEvent('默认插屏广告失败;广告id=errorCode=1')"));
    }

    @Test
    public void videoRewardsOnCompletion() throws Exception {
        launch();
        // The default video id loads in the stub and plays through at once, so JS gets
        // videoCallBack(1,'') as the reward.
        JNIHelper.showVideo();
        idle();
        assertTrue(js().contains("cc.NativeCallBack.videoCallBack(1,'')"));
    }

    @Test
    public void videoWithoutIdFails() throws Exception {
        AppActivity activity = launch();
        // An empty id ends in onAdFailed, and JNIHelper answers with code 2, 暂无视频广告, and an event.
        JNIHelper.setLocalConfig("{\"video_pos_id\":\"\"}");
        JNIHelper.showVideo();
        idle();
        assertTrue(js().contains("cc.NativeCallBack.videoCallBack(2,'暂无视频广告')"));
        assertTrue(js().contains("sendEvent('暂无视频广告"));

        // The log is cleared so the next assertion cannot match the first request's callback.
        ShadowLog.clear();
        JNIHelper.setLocalConfig("{\"video_pos_id\":\"v1\"}");
        // With a valid id but no active network, the request ends in onNetError and JS still gets
        // code 2.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JNIHelper.showVideo();
        idle();
        assertTrue(js().contains("cc.NativeCallBack.videoCallBack(2,"));
    }

    @Test
    public void navigateToGameByAwaken() throws Exception {
        AppActivity activity = launch();
        // Discards any intent already recorded, so the next read sees only what navigateToGame
        // started.
        shadowOf(activity).getNextStartedActivity();
        JNIHelper.navigateToGame("{\"awaken\":1,\"path\":\"market://details?id=a.b\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=a.b", intent.getDataString());

        // Neither awaken 2 nor a missing awaken starts an activity here.
        JNIHelper.navigateToGame("{\"awaken\":2,\"appid\":\"wx1\",\"xcx_id\":\"gh_1\"}");
        JNIHelper.navigateToGame("{\"path\":\"market://details?id=a.b\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void analyticsReachUmengOnlyWithModel() throws Exception {
        AppActivity activity = launch();
        // The analytics library writes this prefs file once it handles an event, so the file's
        // existence is the signal. It works off the calling thread, hence the waits.
        File config = new File(activity.getDataDir(), "shared_prefs/umeng_general_config.xml");
        JNIHelper.event("win", "{\"level\":3}");
        Thread.sleep(1000);
        // An event without a "model" key is not sent, so after one second the file is still
        // absent.
        assertFalse(config.exists());

        JNIHelper.event("win", "{\"model\":\"pass\"}");
        JNIHelper.gameState("3", "win");
        // Polls up to 100 times 100 ms, about ten seconds, for the file to appear.
        for (int i = 0; i < 100 && !config.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(config.exists());
    }

    @Test
    public void gameExitAsksFirst() throws Exception {
        AppActivity activity = launch();
        JNIHelper.gameExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The exit choice is handled on the UI thread; idle lets it run before isFinishing is
        // checked.
        idle();
        assertFalse(activity.isFinishing());

        JNIHelper.gameExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastAndVibration() throws Exception {
        AppActivity activity = launch();
        JNIHelper.showToast("你好");
        // showToast posts to the UI thread, so the toast exists only after idle.
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        android.os.Vibrator vibrator = (android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        JNIHelper.vibrateShort();
        // A short vibration lasts 50 ms and a long one 400 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        JNIHelper.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void necessaryPermissionsArePhoneStateAndStorage() throws Exception {
        AppActivity activity = launch();
        // Both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted; one alone is not
        // enough.
        assertFalse(JNIHelper.hasNecessaryPMSGranted());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(JNIHelper.hasNecessaryPMSGranted());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(JNIHelper.hasNecessaryPMSGranted());
    }

    @Test
    public void unitConversionsRoundToNearest() throws Exception {
        AppActivity activity = launch();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // With density 2.75, 50 dp is 137.5 px, which rounds to 138 where truncation would give
        // 137. Back the other way, 138 / 2.75 is about 50.2, which gives 50. The width of 1100 px
        // is 400 dp and the height of 2200 px is 800 dp.
        dm.density = 2.75f;
        dm.widthPixels = 1100;
        dm.heightPixels = 2200;
        assertEquals(138, JNIHelper.dip2px(activity, 50));
        assertEquals(138, JNIHelper.sp2px(activity, 50));
        assertEquals(50, JNIHelper.px2dip(activity, 138));
        assertEquals(50, JNIHelper.px2sp(activity, 138));
        assertEquals(1100f, JNIHelper.getWidthInPx(activity), 0f);
        assertEquals(2200f, JNIHelper.getHeightInPx(activity), 0f);
        assertEquals(400, JNIHelper.getWidthInDp(activity));
        assertEquals(800, JNIHelper.getHeightInDp(activity));
    }

    @Test
    public void sendEventEscapesForSingleQuotedJs() throws Exception {
        launch();
        JNIHelper.sendEvent("a'b\\c\nd");
        // The Java literal is a, quote, b, backslash, c, newline, d. It comes out with the quote
        // as \', the backslash as \\ and the newline as \n, inside single quotes.
        assertEquals("cc.NativeCallBack.sendEvent('a\\'b\\\\c\\nd')\n", js());
    }
}
