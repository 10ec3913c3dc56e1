package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad SDK's ad callback.
 */
public interface IAdCallback {

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClose();

    void onAdClick();

    interface IVideoIAdCallback extends IAdCallback {

        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean isReward);
    }
}
