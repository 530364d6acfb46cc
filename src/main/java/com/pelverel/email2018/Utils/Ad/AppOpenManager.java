/*
 * Loads one app-open ad and shows it whenever the whole app process comes back to the foreground.
 * Activity lifecycle callbacks keep `currentActivity` pointing at the activity most recently
 * started or resumed. The process-level ON_START event calls `onStart`, which skips the sign-in
 * and splash screens and otherwise calls `showAdIfAvailable`. `fetchAd` stores a loaded ad in
 * `appOpenAd` and stamps `loadTime`. `showAdIfAvailable` checks freshness and the ad-free,
 * remote-config and full-screen gates, shows the ad on `currentActivity`, and clears the reference
 * on dismissal so a later refused show triggers a new load.
 */
package com.pelverel.email2018.Utils.Ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.core.config.AppConfig;
import com.pelverel.email2018.helper.AdTimeTracker;
import com.pelverel.email2018.helper.AdUnitIds;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.ui.signin.SignInHomeActivity;
import com.pelverel.email2018.ui.splash.SplashActivity;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
 
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * The single held ad: null before the first load and after dismissal, and set only in the load
     * callback.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set true only once content is on screen and false on dismissal; being public and static,
     * other classes can read it, and here it blocks a second show.
     */
    public static boolean isShowingAd = false;

    private final BaseApplication application;
    /**
     * The host for showing the ad and for the banner broadcast; it is null until an activity
     * starts and after that activity is destroyed.
     */
    private Activity currentActivity;


    public AppOpenManager(BaseApplication baseApplication) {
        this.application = baseApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();

        // Records a non-fatal throwable with Crashlytics as a trace that the manager was created;
        // nothing is thrown.
        Throwable throwable = new Throwable("init AppOpenManager");
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isAdLoaded() {
        // `isAdExpired` is true while the ad is fresh, so this is true only for a non-null ad
        // loaded less than four hours ago.
        boolean adLoaded = appOpenAd != null && (isAdExpired());
        Log.d(LOG_TAG, "isAdLoaded: " + adLoaded);
        return adLoaded;
    }

    // Returns true while the loaded ad is younger than four hours.
    private boolean isAdExpired() {
        // `loadTime` stays 0 until a load succeeds, so before that the difference is the whole
        // epoch time and far exceeds the limit.
        long dateDifference = System.currentTimeMillis()
                - this.loadTime;
        Log.d(LOG_TAG, "isAdExpired: " + dateDifference);
        long numMilliSecondsPerMinute = 60000;
        long numMilliSecondsPerHour = numMilliSecondsPerMinute * 60;
        long numHoursExpired = 4;
        // 60,000 × 60 = 3,600,000 ms per hour, × 4 = 14,400,000 ms; an ad loaded 3 hours ago gives
        // 10,800,000 < 14,400,000, which is fresh, while one loaded 5 hours ago gives 18,000,000,
        // which is stale.
        long maxExpiredTimeMillis = numMilliSecondsPerHour * numHoursExpired;
        boolean expired  = dateDifference < maxExpiredTimeMillis;
        return expired;
    }


    public boolean isAdAvailable() {
        // This passes whenever an ad under four hours old is loaded and the ad-free, remote config
        // and show-interval gates allow it.
        boolean adAvailable = isAdLoaded() && !AppUtils.isAdFree() && AppConfig.getInstance().isAdEnabled() && AdTimeTracker.canShowAd();
        Log.d(LOG_TAG, "isAdAvailable:" + adAvailable);
        return adAvailable;
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * Epoch milliseconds of the last successful load, written in `onAdLoaded` and read by
     * `isAdExpired`.
     */
    long loadTime = 0;

    @Override
    public void onActivityResumed(Activity activity) {
        // Start and resume both update the reference, so it follows whichever activity most
        // recently came forward.
        currentActivity = activity;
        Log.d(LOG_TAG, "onActivityResumed:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        Log.d(LOG_TAG, "onActivityStarted:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This clears only when the current activity itself is destroyed. The next start or resume
        // sets it again.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    /**
     * Runs on the process-wide ON_START, when the app as a whole returns to the foreground, not on
     * each activity change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // With no tracked activity, nothing is shown and only a Crashlytics record is made.
        if(currentActivity == null){
            crashlytics.recordException(new Throwable("AppOpenManager onStart activity null"));
        } else {
            crashlytics.recordException(new Throwable("AppOpenManager onStart " + currentActivity.getLocalClassName()));
            // Sign-in and splash screens never get the ad; the listener passed for other screens
            // only logs.
            if(currentActivity == null
                    || currentActivity instanceof SignInHomeActivity
                    || currentActivity instanceof SplashActivity){
                return;
            } else {
                showAdIfAvailable(new OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        Log.d(LOG_TAG, "onAdClosed: show ads from OnLifecycleEvent");
                    }
                });
            }
        }

    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        Throwable throwable = new Throwable("fetchAd");
        FirebaseCrashlytics.getInstance().recordException(throwable);
        // Returns early while a fresh ad is held, when remote config disables ads, or when the
        // user is ad-free, so calls from the refusal path of `showAdIfAvailable` do not reload a
        // usable ad.
        if (isAdLoaded()) {
            return;
        }
        if(!AppConfig.getInstance().isAdEnabled()){
            return;
        }
        if(AppUtils.isAdFree()){

            return;
        }


        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        Log.d(LOG_TAG, "onAdLoaded: " );
                        // `appOpenAd` and `loadTime` are set together here, which is what makes
                        // `isAdLoaded` true.
                        loadTime = System.currentTimeMillis();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves `appOpenAd` as it was and nothing retries here; the
                        // next attempt comes from the next `fetchAd` call.
                        Log.d(LOG_TAG, "onAdFailedToLoad: " );
                    }
                };
        AdRequest request = createAdRequest();
        Log.d(LOG_TAG, "fetchAd: load ad");
        // Uses the application context and portrait orientation, so the load does not depend on
        // any activity.
        AppOpenAd.load(this.application, AdUnitIds.appOpenAdUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }



    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final OnAdClosedListener listener) {
        // If the app open ad is already showing, do not show the ad again.
        Log.d(LOG_TAG, "showAdIfAvailable onAdShowedFullScreenContent: " + isShowingAd);
        // Any refusal (already showing, no fresh ad, a closed gate, or another full-screen ad
        // flagged on `AdManager`) starts a fetch and answers the listener at once, so the caller
        // carries on as if the ad had closed.
        if (isShowingAd || !isAdAvailable() || !AppConfig.getInstance().isAdEnabled() || AdManager.isShowingFullScreenAd || AppUtils.isAdFree()) {
            Log.d(LOG_TAG, "Can not show ad.");

            fetchAd();
            // A null listener is tolerated on this path.
            if(listener != null){
                listener.onAdClosed();
            }
            return;
        }
        Log.d(LOG_TAG, "showAdIfAvailable Will show ad.");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Once this is cleared, the next refused show calls `fetchAd`, which then
                        // passes its `isAdLoaded` check and loads a replacement.
                        isShowingAd = false;
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(LOG_TAG, "showAdIfAvailable onAdFailedToShowFullScreenContent: " + adError.getMessage());

                        // `appOpenAd` is kept here, so a later show can try the same ad again
                        // while it is under four hours old.
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d(LOG_TAG, "showAdIfAvailable onAdShowedFullScreenContent: ");
                        isShowingAd = true;
                    }
                };
        // The callback is attached before `show`, so it receives the events of this showing.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        if(currentActivity != null){
            Activity activity = currentActivity;
            // Sends a broadcast with action `ACTION_HIDE_BANNER_ADS` from the current activity, so
            // any registered receiver can hide banners while the full-screen ad is up.
            activity.sendBroadcast(new Intent("ACTION_HIDE_BANNER_ADS"));
        }
        appOpenAd.show(currentActivity);
        // Records the show time when `show` is called, not when the ad is dismissed.
        AdTimeTracker.setLastShowTime(System.currentTimeMillis());
    }
}
