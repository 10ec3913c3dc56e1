/*
 * Shows the app's icon and name with an agree button and a decline button, as a gate in the launch
 * flow. Agreeing stores isagree=true in the "agree" preferences file and starts FirstActivity
 * again, which reads that flag. Declining only finishes this screen, so the flag stays unset and
 * the next launch comes back here. The icon and name are read from MainApplication.application, so
 * that static must already be set when this activity is created.
 */
package game.happy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilia.hwsdkhelper.R;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ((ImageView) findViewById(R.id.privacy_icon)).setImageDrawable(MainApplication.application.getAppIcon());
        ((TextView) findViewById(R.id.privacy_name)).setText(MainApplication.application.getAppName());

        // 同意 stores the flag that FirstActivity reads and goes back to it.
        findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the FirstActivity started on the next line already reads true.
                getSharedPreferences("agree", Context.MODE_PRIVATE).edit().putBoolean("isagree", true).apply();
                startActivity(new Intent(PrivacyPolicyActivity.this, FirstActivity.class));
                // finish drops this screen from the back stack, so Back from FirstActivity does
                // not return to the policy.
                finish();
            }
        });
        // 不同意 only closes this screen.
        findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
