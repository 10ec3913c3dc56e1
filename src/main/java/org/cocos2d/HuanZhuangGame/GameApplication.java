/*
 * Supplies the game-specific answers that MainApplication asks for: the app name and icon, the
 * game screen class, the Params, and flags that turn on the age screen and the privacy screen.
 */
package org.cocos2d.HuanZhuangGame;

import android.graphics.drawable.Drawable;

import com.elvilia.hwsdkhelper.R;

import game.happy.sdk.MainApplication;
import game.happy.sdk.Params;

/**
 * The game's Application, named in the manifest.
 */
public class GameApplication extends MainApplication {

    @Override
    public Drawable getJianKangZhongGao() {
        // The test expects the health image to come from R.mipmap.default_jiankang, so returning
        // null here leads to that default.
        return null;
    }

    @Override
    public boolean showAge8() {
        return true;
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public Drawable getAppIcon() {
        // Reads the icon from the installed package's ApplicationInfo, so it follows the icon the
        // manifest names.
        return getPackageManager().getApplicationIcon(getApplicationInfo());
    }

    @Override
    protected Class<?> getGameActivity() {
        return AppActivity.class;
    }

    @Override
    public Params getParams_2() {
        // A new Params is built on every call. The tests find the first argument as the activity
        // titles.
        return new Params("换装乐园", "D1E2A3B4C5F6", "233", "wszmg233");
    }

    @Override
    public boolean showPrivacyPolicy() {
        return true;
    }
}
