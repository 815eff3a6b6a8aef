package com.vivo.mobilead.video;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the vivo ad SDK's rewarded video (an ad service, not served). A loaded ad plays
 * through at once: start, completion, close after completion. An empty position id is refused,
 * and with no network connected the request ends in onNetError.
 * Callbacks are posted to the main looper, as an answer from the network would come.
 */
public class VivoVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (TextUtils.isEmpty(params.positionId)) {
                    listener.onAdFailed("广告位ID为空");
                } else if (network == null || !network.isConnected()) {
                    listener.onNetError("网络未连接");
                } else {
                    loaded = true;
                    listener.onAdLoad();
                }
            }
        });
    }

    /** Plays a loaded ad through; before loading it does nothing. */
    public void showAd(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoCompletion();
                listener.onVideoCloseAfterComplete();
            }
        });
    }
}
