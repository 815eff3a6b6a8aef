package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's banner and interstitial callbacks (the SDK is not served).
 */
public interface IAdListener {
    void onAdShow();

    void onAdReady();

    void onAdClick();

    void onAdFailed(VivoAdError error);

    void onAdClosed();
}
