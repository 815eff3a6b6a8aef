package com.vivo.ad.video;

/**
 * Stand-in for the vivo ad SDK's video ad callbacks (the SDK is not served).
 */
public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String errorMsg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String errorMsg);

    void onFrequency();

    void onNetError(String errorMsg);

    void onRequestLimit();
}
