package com.velsavex.jni;

import android.app.Activity;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * One entry of native_intersititial_pos_id. It is shown as soon as it is ready; a failed request
 * hands on to the next entry of the list through JNIHelper.showNativeInterstitialAd.
 */
public class NativeInterstitialAd {
    private Activity mActivity;
    private String positionId;
    private int index;
    private VivoInterstitialAd interstitialAd;

    public NativeInterstitialAd(Activity activity, String positionId, int index) {
        this.mActivity = activity;
        this.positionId = positionId;
        this.index = index;
    }

    public void loadNativeAd() {
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(positionId);//广告ID
        interstitialAd = new VivoInterstitialAd(mActivity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdReady() {
                interstitialAd.showAd();//广告返回再展示
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(VivoAdError error) {//广告加载失败, 展示列表中的下一个
                JNIHelper.sendEvent("原生插屏广告失败;广告id=" + positionId + "errorMsg=" + error);
                JNIHelper.showNativeInterstitialAd(index + 1);
            }

            @Override
            public void onAdClosed() {
            }
        });
        interstitialAd.load();//发起广告请求
    }
}
