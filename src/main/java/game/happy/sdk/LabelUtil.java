/*
 * Gives every activity the app creates one fixed title by registering an activity-lifecycle
 * listener on the Application that acts only on creation. getInstance lazily makes one shared
 * object. init must run before the activities that should get the label are created, because
 * activities that already exist are never touched. Each call to init adds another listener and
 * does not replace the earlier one, so after two calls both labels are set in turn on every new
 * activity.
 */
package game.happy.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LabelUtil {

    private static LabelUtil mLabelUtil;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static LabelUtil getInstance() {
        if (mLabelUtil == null) {
            mLabelUtil = new LabelUtil();
        }
        return mLabelUtil;
    }

    /**
     * From now on each activity that is created takes labelName as its title.
     */
    public void init(Application application, final String labelName) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This fires from within Activity.onCreate, so an activity that calls setTitle
                // later in its own onCreate overrides this label. A null labelName is passed to
                // setTitle unchanged.
                activity.setTitle(labelName);
            }

            // The remaining callbacks have empty bodies, so only creation changes anything.
            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
