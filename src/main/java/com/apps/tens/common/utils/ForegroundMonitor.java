/*
 * Tracks whether any of the app's activities is started by counting start and stop callbacks in
 * static fields. It reports the moment the app enters or leaves the foreground to a listener.
 * register hooks the counting callbacks into the Application, and hasStartedActivity reads the
 * count.
 */
package com.apps.tens.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * 判断app是否处于前后台
 */

public class ForegroundMonitor {

    /**
     * 前后台切换事件回调
     */
    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static int activityCount;

    /**
     * This starts as true, so the very first activity start does not fire onForeground.
     */
    private static boolean isForeground = true;

    public static void register(final Application application, final ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;

                if (!isForeground) {
                    Log.d("Cary", "start: to foreground");
                    isForeground = true;
                    if (listener != null) {
                        listener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                boolean hasStarted = hasStartedActivity(application);
                // The background event fires only when the count has fallen to zero and the
                // stopping activity is not being recreated for a configuration change such as
                // rotation. Because of that, rotation does not report a background/foreground
                // pair.
                if (isForeground && !hasStarted && !activity.isChangingConfigurations()) {
                    isForeground = false;
                    if (listener != null) {
                        listener.onBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * The context argument is not used; the result depends only on the shared count.
     */
    public static boolean hasStartedActivity(Context context) {
        return activityCount > 0;
    }
}
