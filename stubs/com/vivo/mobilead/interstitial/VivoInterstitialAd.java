package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's interstitial (an ad service, not served). It serves a placeholder
 * ad in a dialog: a purple square with the word 广告 and a 关闭 button. An empty position id is
 * refused. Callbacks are posted to the main looper, as an answer from the network would come.
 */
public class VivoInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.positionId)) {
                    listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "广告位ID为空"));
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    /** Shows the ad once it is ready; before that it does nothing. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        int side = (int) (240 * activity.getResources().getDisplayMetrics().density);
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF6A1B9A);
        ad.setGravity(Gravity.CENTER);
        ad.setMinimumWidth(side);
        ad.setMinimumHeight(side);
        new AlertDialog.Builder(activity)
                .setView(ad)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClosed();
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
