/*
 * Runs the launch flow under Robolectric with GameApplication as the Application. It covers the
 * privacy gate, the startup screen with its title and health image, the AndPermission request
 * answered through its bridge, and the timed start of AppActivity. AndPermission asks through a
 * BridgeActivity, reaches it via a bound BridgeService and works on its own threads, so setUp
 * wires in the service binder and waitFor polls the main looper until those threads have acted.
 * SDK startup is checked through the TDUtil and 233SDKHelper log tags, and the game launch is
 * timed from the MainApplication log tag.
 */
package game.happy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilia.hwsdkhelper.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.cocos2d.HuanZhuangGame.AppActivity;
import org.cocos2d.HuanZhuangGame.GameApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * answerBridge reports results for exactly these two permissions, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private SharedPreferences agree;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is the same file and key that PrivacyPolicyActivity writes; setting isagree skips
        // the policy screen.
        agree = app.getSharedPreferences("agree", Context.MODE_PRIVATE);
        // The host's part of AndPermission's bridge: binding its service reaches the real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
    }

    @Test
    public void launchShowsTheScreenThenOpensTheGame() {
        agree.edit().putBoolean("isagree", true).apply();
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);

        // Robolectric builds the Application named in the manifest, so this checks that the
        // manifest names GameApplication and that MainApplication.application points at it.
        assertTrue(app instanceof GameApplication);
        assertEquals(app, MainApplication.application);
        assertEquals("换装乐园", first.getTitle().toString());
        ImageView health = first.findViewById(R.id.jkiv);
        assertEquals(R.mipmap.default_jiankang, shadowOf(health.getDrawable()).getCreatedFromResId());
        // Visible, matching showAge8 returning true in GameApplication.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv8).getVisibility());

        answerBridge(true);
        assertOpensGameAfter1500ms(first);
        // Analytics and ad init both ran: TDUtil logged a line, and the last 233SDKHelper line
        // mentions onInitSuccess.
        assertFalse(ShadowLog.getLogsForTag("TDUtil").isEmpty());
        assertTrue(lastLog("233SDKHelper").contains("onInitSuccess"));
    }

    @Test
    public void initSdkWithoutTdIdOrAdKeySkipsAnalyticsAndReportsFailure() {
        // Replaces the params on the live application. The empty tdAppId leads to no TDUtil log,
        // and the empty ad key makes MetaAdApi.init call onInitFailed.
        MainApplication.application.params = new Params("", "", "", "");
        MainApplication.application.initSDK();
        assertTrue(ShadowLog.getLogsForTag("TDUtil").isEmpty());
        assertTrue(lastLog("233SDKHelper").contains("onInitFailed"));
    }

    @Test
    public void privacyGateOpensPolicyUntilAgreed() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // Without isagree, FirstActivity finishes at once and starts PrivacyPolicyActivity.
        assertTrue(first.isFinishing());
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("换装乐园", policy.getTitle().toString());
        assertEquals("换装游戏", ((TextView) policy.findViewById(R.id.privacy_name)).getText().toString());
        policy.findViewById(R.id.privacy_disagree).performClick();
        assertTrue(policy.isFinishing());
        // Declining starts nothing and leaves the flag false; agreeing, below, stores true and
        // starts FirstActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(agree.getBoolean("isagree", false));

        policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.privacy_agree).performClick();
        assertTrue(policy.isFinishing());
        assertTrue(agree.getBoolean("isagree", false));
        assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationaleContinueAndCancelBothOpenTheGame() {
        agree.edit().putBoolean("isagree", true).apply();
        for (String permission : PERMISSIONS) {
            // Makes AndPermission show its rationale dialog before it asks.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Each button is tried on a new FirstActivity. Only the positive button goes on to the
        // permission request, which is then denied, and both paths still open the game.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            if (button == AlertDialog.BUTTON_POSITIVE) {
                answerBridge(false);
            }
            assertOpensGameAfter1500ms(first);
        }
    }

    /** Starts the BridgeActivity that AndPermission asked for and answers its request. */
    private void answerBridge(boolean grant) {
        // Waits for AndPermission's worker thread to ask for BridgeActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        // Empties the queue so that assertOpensGameAfter1500ms later sees only the AppActivity
        // start.
        shadowOf(app).clearNextStartedActivities();
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // The results array holds two zeros; grant changes only which permissions the shadow
        // application reports as granted.
        bridge.onRequestPermissionsResult(2, PERMISSIONS, new int[2]);
    }

    private void assertOpensGameAfter1500ms(FirstActivity first) {
        // Clearing the logs first means the wait below reacts only to a new MainApplication line,
        // and the 1400 and 1500 ms are counted from that line.
        ShadowLog.clear();
        waitFor(() -> !ShadowLog.getLogsForTag("MainApplication").isEmpty());
        // Robolectric's frames move the clock a little while it waits, so the bounds are 1400 and 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // Nothing has been started at 1400 ms; AppActivity is started and FirstActivity finishing
        // by 1500 ms.
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    private static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // If the tag has no logs the index is 0 - 1 = -1, and get throws instead of returning a
        // message.
        return logs.get(logs.size() - 1).msg;
    }

    /** AndPermission works on its own threads; runs the main looper until they are done. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of an idle plus a 10 ms sleep, about 5 seconds, before the final assert
        // fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
