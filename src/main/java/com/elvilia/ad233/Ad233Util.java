/*
 * Wraps the MetaAdApi ad SDK for rewarded video, interstitial and banner ads, keeping all shared
 * state in one lazily created instance. initOnApplication starts the SDK and records which ad
 * kinds it supports. Each show method first checks the support flags and whether a video is
 * playing, then posts the SDK call to the activity's UI thread and turns the SDK callbacks into
 * AdCallback calls. After a banner is shown, new banners are refused for 60 seconds. After five
 * counted banner shows, banners are refused for the rest of the process. A video reward or close,
 * and an interstitial showing, hide the banner.
 */
package com.elvilia.ad233;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class Ad233Util {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the
     * flags and counters below.
     */
    private static Ad233Util mAd233Util;
    /**
     * Set only by initOnApplication. When false, showVideoAd just logs and still requests the
     * video.
     */
    private boolean supportVideo = false;
    /**
     * Set only by initOnApplication. When false, showChaPing refuses at once with noSupportAd.
     */
    private boolean supportInter = false;
    private boolean supportBanner = true;
    /**
     * Cleared before each video and set by onAdReward. onAdClose reads it to choose between
     * onReward and onClose(false).
     */
    private boolean reward = false;
    /**
     * True from the start of a video request until it fails, is skipped or closes. While true,
     * further videos and interstitials get noSupportAd.
     */
    private boolean showingVideo = false;
    /**
     * Counts shown banners, not closes, and only while isBannerCount is false. Nothing resets it,
     * so once it reaches 5 every later banner request is refused.
     */
    private int closeCount = 0;
    /**
     * Cleared when a banner shows. Any message handled by timer sets it back to true, which ends
     * the 60-second wait.
     */
    private boolean canShowBanner = true;
    private Handler timer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            canShowBanner = true;
        }
    };

    /**
     * Outside switch written by setBanner. When false, it refuses every banner before any other
     * check.
     */
    private boolean isCanShowBanner = true;
    /**
     * When true, shown banners do not add to closeCount, so the five-show limit never triggers.
     */
    private boolean isBannerCount = false;

    public static Ad233Util getInstance() {
        if (mAd233Util == null) {
            mAd233Util = new Ad233Util();
        }
        return mAd233Util;
    }

    /**
     * The SDK result is reported through the caller's InitCallback, whose failure method takes a
     * single string built from the code and the message. The version checks below run right after
     * init is called, without waiting for that callback.
     */
    public void initOnApplication(Application application, String ad233AppKey, final InitCallback initCallback) {
        MetaAdApi.get().init(application, ad233AppKey, new com.meta.android.mpg.cm.api.InitCallback() {
            @Override
            public void onInitSuccess() {
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                if (initCallback != null) {
                    initCallback.onInitFailed("code:" + code + "-------------msg:" + msg);
                }
            }
        });
        // The flags come only from these isInSupportVersion queries, with arguments 1 and 3.
        if (MetaAdApi.get().isInSupportVersion(1)) {
            supportVideo = true;
        }
        if (MetaAdApi.get().isInSupportVersion(3)) {
            supportInter = true;
        }

    }

    /**
     * The guard and the flag updates run inside the posted Runnable, so showingVideo is read and
     * written on the UI thread.
     */
    public void showVideoAd(final Activity activity, final int videoId, final AdCallback adCallback) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A second request while a video is still open is rejected at once and does not
                // reach the SDK.
                if (showingVideo) {
                    if (adCallback != null) {
                        adCallback.noSupportAd();
                    }
                    return;
                }

                showingVideo = true;
                if (!supportVideo) {
                    Log.e("Ad233Util", "video no support");
                }

                // Reset so that a reward from an earlier video cannot make this video report
                // onReward.
                reward = false;
                MetaAdApi.get().showVideoAd(videoId, new IAdCallback.IVideoIAdCallback() {
                    @Override
                    public void onAdShowFailed(int code, String msg) {
                        // Clearing the flag lets later videos and interstitials be requested again
                        // after a failure.
                        showingVideo = false;
                        Log.e("Ad233Util", "video onVideoShowFail:" + "code:" + code + "----msg:::" + msg);
                        adCallback.noSupportAd();
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("Ad233Util", "video onAdClose");
                        showingVideo = false;
                        // Example: if the user watches to the reward and then closes, onReward
                        // fires. If the user closes before the reward, onClose(false) fires
                        // instead.
                        if (reward) {
                            adCallback.onReward();
                        } else {
                            adCallback.onClose(false);
                        }
                    }

                    @Override
                    public void onAdClickSkip() {
                        Log.e("Ad233Util", "video onVideoShowSkip");
                        // The skip only clears the flag and sends nothing to adCallback.
                        showingVideo = false;
                    }

                    @Override
                    public void onAdReward() {
                        Log.e("Ad233Util", "video onVideoReward");
                        hideBanner(activity);
                        reward = true;
                    }

                    @Override
                    public void onAdClose(Boolean aBoolean) {
                        Log.e("Ad233Util", "video onVideoClose:" + aBoolean);
                        hideBanner(activity);
                        showingVideo = false;
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                });
            }
        });

    }

    /**
     * Both checks run on the calling thread before anything is posted, so an unsupported
     * interstitial, or one requested during a video, fails at once without the SDK.
     */
    public void showChaPing(final Activity activity, final int interId, final AdCallback adCallback) {
        Log.d("jsAd233Util", "===>>>JS调Java插屏广告3");
        if (!supportInter) {
            Log.e("jsAd233Util", "chaping noSupportAd");
            adCallback.noSupportAd();
            return;
        }
        if (showingVideo) {
            Log.e("jsAd233Util", "chaping video showing");
            adCallback.noSupportAd();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaAdApi.get().showInterstitialAd(interId, new IAdCallback() {
                    @Override
                    public void onAdShow() {
                        // The banner is hidden as soon as the interstitial appears, not when it
                        // closes.
                        hideBanner(activity);
                    }

                    @Override
                    public void onAdShowFailed(int code, String msg) {
                        adCallback.noSupportAd();
                        Log.e("jsAd233Util", "chaping onAdShowFailed:code = " + code + ", msg = " + msg);
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("jsAd233Util", "chaping onAdClose:");
                        // Interstitial closes pass true to onClose, while video and banner closes
                        // pass false.
                        adCallback.onClose(true);
                    }

                    @Override
                    public void onAdClick() {

                    }
                });
            }
        });
    }

    /**
     * The four checks run in order, and the first failing one logs its reason, sends noSupportAd
     * if adCallback is non-null, and returns. Only a request that passes all four reaches the SDK.
     */
    public void showBannerAd(final Activity activity, final int ad233BannerId, final AdCallback adCallback) {
        if (!isCanShowBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed：控制banner显示了");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        if (!canShowBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed：间隔没超过1分钟");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }

        // Example: with counting on, the fifth shown banner brings closeCount to 5, so the sixth
        // request stops here.
        if (closeCount >= 5) {
            Log.e("jsAd233Util", "banner onAdShowFailed: 手动关闭超过5次了");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        if (!supportBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed: noSupportAd");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaAdApi.get().showBannerAd(ad233BannerId, new IAdCallback() {
                    @Override
                    public void onAdShow() {
                        // Example: a banner shows at 0 s, so a request at 30 s is refused. Once
                        // the 60000 ms message is handled, requests are allowed again.
                        canShowBanner = false;
                        if (!isBannerCount) {
                            closeCount++;
                        }
                        timer.sendEmptyMessageDelayed(1, 60000);
                    }

                    @Override
                    public void onAdShowFailed(int code, String msg) {
                        Log.e("jsAd233Util", "banner onAdShowFailed:" + code + "...." + msg);
                        adCallback.noSupportAd();
                    }

                    @Override
                    public void onAdClose() {
                        adCallback.onClose(false);
                    }

                    @Override
                    public void onAdClick() {

                    }
                });
            }
        });
    }

    /**
     * Hides the shown banner. It runs when a video rewards or closes and when an interstitial shows.
     */
    public void hideBanner(Activity activity) {
        if (!supportBanner) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaAdApi.get().hideBannerAd();
            }
        });
    }

    /**
     * Takes effect on the next showBannerAd call. It does not hide a banner already shown or reset
     * closeCount.
     */
    public void setBanner(boolean isCanShowBanner, boolean isBannerCount) {
        this.isCanShowBanner = isCanShowBanner;
        this.isBannerCount = isBannerCount;
    }
}
