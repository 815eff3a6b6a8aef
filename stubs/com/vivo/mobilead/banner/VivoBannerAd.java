/*
 * Unlike the vivo ad SDK, which requests banner ads over the network, this stub builds a local
 * placeholder: a blue bar with a hidden close control. It posts onAdReady to the main looper, or
 * onAdFailed when the position id is empty. While attached to a window it calls onAdShow,
 * repeating every refreshSeconds when that is positive.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's banner (an ad service, not served). It serves a placeholder ad:
 * a blue bar with the word 广告, and a close control when setShowClose(true). An empty position id
 * is refused. Callbacks are posted to the main looper, as an answer from the network would come.
 */
public class VivoBannerAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IAdListener listener;
    private FrameLayout adView;
    private TextView closeView;
    private int refreshSeconds;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            listener.onAdShow();
            if (refreshSeconds > 0) {
                handler.postDelayed(this, refreshSeconds * 1000L);
            }
        }
    };

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(params.positionId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "广告位ID为空"));
                }
            });
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setGravity(Gravity.CENTER);
        ad.setMinimumWidth(dm.widthPixels);
        ad.setMinimumHeight((int) (50 * dm.density));

        closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0xFF424242);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                listener.onAdClosed();
            }
        });

        adView = new FrameLayout(activity);
        adView.addView(ad);
        adView.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(refresh);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(refresh);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void setShowClose(boolean showClose) {
        if (closeView != null) {
            closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        }
    }

    /** A new ad is shown every refreshSeconds while the banner is on screen. */
    public void setRefresh(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public View getAdView() {
        return adView;
    }

    /** Stops refreshing and takes the ad off screen. */
    public void destroy() {
        refreshSeconds = 0;
        handler.removeCallbacks(refresh);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
