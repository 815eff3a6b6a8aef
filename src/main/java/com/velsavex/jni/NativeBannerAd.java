/*
 * Builds one banner request for positionId and, once the request hands back a view, places that
 * view in a FrameLayout that is added to the activity's content. The container is created once per
 * object and reused on every load. hideNativeAd detaches it, both before each re-add and when the
 * ad is closed. The choice of the next entry after a failure stays in JNIHelper, which gets index
 * + 1.
 */
package com.velsavex.jni;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * One entry of native_banner_pos_id. It shows its banner in its own container at the bottom centre
 * of the screen, showHeight pixels high. A failed request hands on to the next entry of the list
 * through JNIHelper.showNativeBannerAd. Callers run it on the UI thread.
 */
public class NativeBannerAd {
    private Activity mActivity;
    private String positionId;
    private int showHeight;
    private int index;
    /**
     * Created lazily on the first load that yields a view; until then hideNativeAd does nothing.
     */
    private FrameLayout container;

    public NativeBannerAd(Activity activity, String positionId, int showHeight, int index) {
        this.mActivity = activity;
        this.positionId = positionId;
        this.showHeight = showHeight;
        this.index = index;
    }

    public void loadNativeAd() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(positionId);//广告位id
        VivoBannerAd bannerAd = new VivoBannerAd(mActivity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(VivoAdError error) {//广告加载失败, 展示列表中的下一个
                JNIHelper.sendEvent("原生Banner广告失败;广告id=" + positionId + "errorMsg=" + error);
                // This object is not reused for the next entry; JNIHelper picks it from index + 1.
                JNIHelper.showNativeBannerAd(showHeight, index + 1);
            }

            @Override
            public void onAdClosed() {
                // The container goes too, so no empty strip of showHeight pixels stays at the
                // bottom of the screen.
                hideNativeAd();
            }
        });
        bannerAd.setShowClose(true);
        View adView = bannerAd.getAdView();
        // With no view there is nothing to place; an onAdFailed that follows still hands on to the
        // next entry.
        if (adView == null) {
            return;
        }
        if (container == null) {
            container = new FrameLayout(mActivity);
        }
        // addContentView throws IllegalStateException for a view that already has a parent, so a
        // container kept from an earlier load must be detached first.
        hideNativeAd();
        // Drops the previous load's ad view so the container never holds two ads.
        container.removeAllViews();
        container.addView(adView);
        mActivity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                showHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)); // 底部居中
    }

    public void hideNativeAd() {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
