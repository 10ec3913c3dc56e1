package com.meta.android.mpg.cm;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Stand-in for the 233 ad SDK, which cannot be had here. It shows no ad: init needs a non-empty
 * app key, every ad kind is supported, and a show after init is at once shown; a video is then
 * watched to the end and an interstitial closed, on the main looper, and a banner stays shown until
 * hideBannerAd closes it.
 */
public class MetaAdApi {

    private static MetaAdApi mMetaAdApi;
    private boolean started = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAdCallback banner;

    public static MetaAdApi get() {
        if (mMetaAdApi == null) {
            mMetaAdApi = new MetaAdApi();
        }
        return mMetaAdApi;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onInitFailed(-1, "empty app key");
            return;
        }
        started = true;
        callback.onInitSuccess();
    }

    public boolean isInSupportVersion(int adType) {
        return true;
    }

    public void showVideoAd(int adId, final IAdCallback.IVideoIAdCallback callback) {
        if (show(callback)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdReward();
                    callback.onAdClose();
                }
            });
        }
    }

    public void showInterstitialAd(int adId, final IAdCallback callback) {
        if (show(callback)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdClose();
                }
            });
        }
    }

    public void showBannerAd(int adId, IAdCallback callback) {
        if (show(callback)) {
            banner = callback;
        }
    }

    public void hideBannerAd() {
        if (banner != null) {
            banner.onAdClose();
            banner = null;
        }
    }

    private boolean show(IAdCallback callback) {
        if (!started) {
            callback.onAdShowFailed(-2, "sdk not initialised");
            return false;
        }
        callback.onAdShow();
        return true;
    }
}
