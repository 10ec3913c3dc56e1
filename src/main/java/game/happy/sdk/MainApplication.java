/*
 * Abstract Application base whose subclass supplies the images, flags, game activity class and
 * Params. onCreate publishes the instance in a static field, caches Params, and initializes
 * LabelUtil when a label name is set. initSDK, called from FirstActivity after the permission
 * step, starts TDUtil when a TD app id exists and initializes Ad233Util with the ad key, only
 * logging the result. attachBaseContext installs MultiDex.
 */
package game.happy.sdk;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.game.tdutil.TDUtil;
import com.elvilia.ad233.Ad233Util;
import com.elvilia.ad233.InitCallback;

public abstract class MainApplication extends Application {

    public static MainApplication application;

    public abstract Drawable getJianKangZhongGao();

    //是否显示8+
    public abstract boolean showAge8();

    //手机的应用名
    public abstract String getAppName();

    //手机的应用图标
    public abstract Drawable getAppIcon();

    //进入游戏的Activity
    protected abstract Class<?> getGameActivity();

    public abstract Params getParams_2();
    protected Params params;

    public abstract boolean showPrivacyPolicy();

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        // Read once here. initSDK uses this cached object, so getParams_2 must return a non-null
        // Params.
        this.params = getParams_2();
        if (!TextUtils.isEmpty(params.getLabelName())) {
            LabelUtil.getInstance().init(application, params.getLabelName());
        }
    }

    public void initSDK(){
        Log.e("MainApplication", "初始化SDK");
        if (!TextUtils.isEmpty(params.getTdAppId())){
            TDUtil.getInstance().init(this, params.getTdAppId(), params.getTdChannel());
        }
        Log.e("233SDKHelper", "获取到的包名:" + getPackageName());
        Log.e("233SDKHelper", "获取到的233AppKey:" + params.getAd233AppKey());
        Ad233Util.getInstance().initOnApplication(MainApplication.this,
                params.getAd233AppKey(),
                new InitCallback() {
                    @Override
                    public void onInitSuccess() {
                        Log.e("233SDKHelper", "ad onInitSuccess  ");

                    }

                    @Override
                    public void onInitFailed(String msg) {
                        Log.e("233SDKHelper", "ad   onInitFailed:" + msg);
                    }
                });

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
