/*
 * Launch screen that shows the drawable from getJianKangZhongGao and, if showAge8 allows, the iv8
 * view. If the privacy policy must be shown and has not been agreed to, it hands off to
 * PrivacyPolicyActivity. Otherwise it requests phone-state and storage permissions. Granted or
 * denied, it initializes the SDKs through MainApplication and opens the game activity 1.5 seconds
 * later. It relies on MainApplication.application having been set in the application's onCreate.
 */
package game.happy.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elvilia.hwsdkhelper.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sdkfirst);

        ImageView imageView = findViewById(R.id.jkiv);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null drawable falls back to the bundled default_jiankang mipmap.
        if (MainApplication.application.getJianKangZhongGao() == null){
            imageView.setImageResource(R.mipmap.default_jiankang);

        }else {
            imageView.setImageDrawable(MainApplication.application.getJianKangZhongGao());

        }

        View age8View = findViewById(R.id.iv8);
        if (MainApplication.application.showAge8()) {
            age8View.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the view's space in the layout, so the layout does not shift when it
            // is hidden.
            age8View.setVisibility(View.INVISIBLE);

        }

        SharedPreferences sp = getSharedPreferences("agree", Context.MODE_PRIVATE);
        // Defaults to false when nothing is stored, so the policy screen appears whenever
        // showPrivacyPolicy returns true and agreement has not been saved.
        boolean isAgree = sp.getBoolean("isagree", false);
        if (MainApplication.application.showPrivacyPolicy() && !isAgree) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            // Finishing and returning stops this instance from requesting permissions or starting
            // the game.
            finish();
            return;
        }

        requestPermission();
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Asks for both permissions in one request. RuntimeRationale supplies the explanation
        // dialog when the library decides one is needed.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("ryw", "用户授权");
                        startGameActivity();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    // A denial takes the same path as a grant, so missing permissions never block
                    // entry to the game.
                    @Override
                    public void onAction(List<String> permissions) {
                        startGameActivity();
                    }
                })
                .start();

    }

    /**
     * 第一次权限申请失败提示框
     */
    final class RuntimeRationale implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            Permission.transformText(context, permissions);
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("为保证游戏正常运行请授权")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                        }
                    })
                    .show();
        }
    }

    private void startGameActivity(){
        // The SDKs are initialized before the game activity opens, so the ad and TD helpers are
        // set up by the time the game starts.
        MainApplication.application.initSDK();
        toGameActivity();
    }

    /**
     * 启动游戏主页面
     */
    private void toGameActivity() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(FirstActivity.this, MainApplication.application.getGameActivity());
                startActivity(intent);
                finish();
            }
        };
        // Starts getGameActivity's class after 1500 ms and finishes this screen, so pressing back
        // from the game does not return here.
        handler.sendEmptyMessageDelayed(1, 1500);
    }
}
