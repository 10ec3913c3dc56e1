package com.game.tdutil;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics helper, which cannot be had here: it only logs the start.
 */
public class TDUtil {

    private static TDUtil mTDUtil;

    public static TDUtil getInstance() {
        if (mTDUtil == null) {
            mTDUtil = new TDUtil();
        }
        return mTDUtil;
    }

    public void init(Context context, String appId, String channel) {
        Log.i("TDUtil", "analytics started, appId=" + appId + ", channel=" + channel);
    }
}
