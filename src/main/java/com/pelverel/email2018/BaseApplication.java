/*
 * Sets up app-wide state when the process starts: it stores itself for static context access,
 * opens Paper's store, counts started activities, then creates the app-open ad manager. The order
 * in onCreate matters: instance is set before anything that may call getAppContext, and Paper is
 * opened before any Paper.book() read such as AppConfig.load or AccountManager.
 */
package com.pelverel.email2018;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import com.pelverel.email2018.Utils.Ad.AppOpenManager;

import io.paperdb.Paper;

/**
 * The app's Application: opens Paper's store, hands WorkManager its configuration on first use,
 * tells the background checks whether a screen of the app is started, and keeps the app-open ad
 * manager.
 */
public class BaseApplication extends Application implements Configuration.Provider {
    private static BaseApplication instance;

    /** True while at least one activity of the app is started. */
    public static boolean isAppRunning;

    /**
     * Counts onStart calls minus onStop calls across all activities, so the flag stays true while
     * moving between screens: when A opens B, B starts (count 2) before A stops (count 1).
     */
    private int startedActivities;
    private AppOpenManager appOpenManager;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Works only after onCreate has stored instance; before that instance is null.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Paper.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isAppRunning = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                isAppRunning = startedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Builds a new configuration with WorkManager's defaults on each call.
        return new Configuration.Builder().build();
    }
}
