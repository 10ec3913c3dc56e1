/*
 * Drives Ad233Util under Robolectric and records each AdCallback call as a string in events. The
 * whole list is compared after draining the main looper, because MetaAdApi posts video and
 * interstitial results to that looper instead of calling back at once. The tests cover refusal
 * before init, one video at a time, an interstitial refused while a video is pending, the banner
 * being closed around a video or interstitial, and banner switching and counting.
 */
package com.elvilia.ad233;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meta.android.mpg.cm.MetaAdApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Ad233UtilTest {

    /**
     * expect compares the entire list in order, so each check in a test restates the earlier
     * entries as well.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void noSupportAd() {
            events.add("noSupportAd");
        }

        @Override
        public void onReward() {
            events.add("onReward");
        }

        @Override
        public void onClose(boolean isSuccess) {
            events.add("onClose:" + isSuccess);
        }
    };
    private Activity activity;
    private Ad233Util util;

    @Before
    public void setUp() throws Exception {
        // One instance per process, as in the app; each test starts from a new one.
        for (Class<?> type : new Class<?>[]{Ad233Util.class, MetaAdApi.class}) {
            for (Field field : type.getDeclaredFields()) {
                // This matches only each class's own singleton slot. field.set(null, null) works
                // only on static fields, and both classes declare only static fields of their own
                // type.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // setupActivity runs create, start and resume, giving a live Activity to pass to the show
        // calls.
        activity = Robolectric.setupActivity(Activity.class);
        util = Ad233Util.getInstance();
    }

    private void init() {
        // The key is non-empty, so MetaAdApi.init marks itself started; the third argument is null
        // in every test.
        util.initOnApplication(RuntimeEnvironment.getApplication(), "key", null);
    }

    private void expect(String... expected) {
        // Runs the runnables MetaAdApi posted, so reward and close calls are in events before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), events);
    }

    @Test
    public void videoOneAtATimeRewardsThenFailsBeforeInit() {
        util.showVideoAd(activity, 1, callback);
        expect("noSupportAd");

        init();
        util.showVideoAd(activity, 1, callback);
        // The second show arrives while the first video's posted result is still pending, so it is
        // refused. After idling, the first video adds onReward, and the list shows no onClose for
        // it.
        util.showVideoAd(activity, 1, callback);
        expect("noSupportAd", "noSupportAd", "onReward");
    }

    @Test
    public void interstitialRefusedBeforeInitAndWhileVideoOpen() {
        util.showChaPing(activity, 2, callback);
        expect("noSupportAd");

        init();
        util.showVideoAd(activity, 1, callback);
        // An interstitial requested while the video is pending is refused as well.
        util.showChaPing(activity, 2, callback);
        expect("noSupportAd", "noSupportAd", "onReward");

        // Once the video has finished, the interstitial goes through and its close arrives as
        // onClose:true.
        util.showChaPing(activity, 2, callback);
        expect("noSupportAd", "noSupportAd", "onReward", "onClose:true");
    }

    @Test
    public void videoRewardAndInterstitialShowHideTheBanner() {
        init();
        util.showBannerAd(activity, 3, callback);
        // Opening the video closes the shown banner first; hideBannerAd's onAdClose appears as
        // onClose:false ahead of the reward.
        util.showVideoAd(activity, 1, callback);
        expect("onClose:false", "onReward");

        // A minute passes before the next banner request, as between the counted shows in the test
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        util.showBannerAd(activity, 3, callback);
        // The interstitial likewise closes the banner (onClose:false) before its own close
        // (onClose:true).
        util.showChaPing(activity, 2, callback);
        expect("onClose:false", "onReward", "onClose:false", "onClose:true");
    }

    @Test
    public void bannerSwitchGapAndFiveCountedShows() {
        util.showBannerAd(activity, 3, callback);
        expect("noSupportAd");
        init();
        // With setBanner(false, false), a banner request is refused even after init.
        util.setBanner(false, false);
        util.showBannerAd(activity, 3, callback);
        expect("noSupportAd", "noSupportAd");

        // Under setBanner(true, true), six shows a minute apart add nothing to events: a banner
        // that shows successfully reports no callback here.
        util.setBanner(true, true);
        for (int show = 1; show <= 6; show++) {
            util.showBannerAd(activity, 3, callback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        assertEquals(2, events.size());

        // Under setBanner(true, false), each round of two back-to-back shows adds exactly one
        // event.
        util.setBanner(true, false);
        for (int show = 1; show <= 5; show++) {
            util.showBannerAd(activity, 3, callback);
            util.showBannerAd(activity, 3, callback);
            // Round 1 expects 2 + 1 = 3 events and round 5 expects 7.
            assertEquals(2 + show, events.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        // After the five rounds one more show adds one event: 7 becomes 8.
        util.showBannerAd(activity, 3, callback);
        assertEquals(8, events.size());
    }
}
