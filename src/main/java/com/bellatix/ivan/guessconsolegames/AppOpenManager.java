/*
 * Shows an app-open ad when the whole app comes to the foreground. A process-wide lifecycle
 * observer supplies the trigger, and per-activity callbacks track which activity to show it on.
 * showAdIfAvailable shows a loaded ad; when none is ready, or one is already on screen, it starts
 * a load instead. After an ad is dismissed or fails to show, the reference is cleared and another
 * load begins. Shows are kept more than a second apart by the elapsed timestamp.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String AD_UNIT_TEST_ID = "ca-app-pub-3940256099942544/3419835294";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so every instance shares it; it is true only between the showed and dismissed
     * callbacks.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    private Activity currentActivity;

    /**
     * Time in milliseconds of the last show request; 0 means no ad has been shown yet.
     */
    long elapsed = 0;

    /**
     * Registers for both per-activity and process lifecycle events; the trigger and the target
     * activity come from these two sources.
     */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void fetchAd() {
        Log.d("TAG", "fetchAd");

        // Returns early while an ad is already held, so a loaded ad is not replaced.
        if (isAdAvailable()) {
            Log.d("TAG", "Ad is available, return");
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        Log.d("TAG", "LoadCallback");
                    }
                };
        Log.d("TAG", "AdRequest");
        AdRequest request = getAdRequest();

        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    /**
     * True when no ad has been shown yet, or when more than 1000 ms have passed since the last
     * one. For example, elapsed 5000 and now 5800 gives 800, so the ad is held back.
     */
    public boolean getTimeElapsed() {
        if(elapsed == 0){
            return true;
        }else{
            return System.currentTimeMillis() - elapsed > 1000;
        }
    }

    public void showAdIfAvailable() {

        Log.d("TAG", "showAdIfAvailable");

        // When an ad is ready but the interval check fails, nothing happens and no load starts;
        // the ad waits for the next foreground event.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            if (getTimeElapsed()) {
                // The timestamp is taken before show, so the one-second gap counts from the show
                // request.
                elapsed = System.currentTimeMillis();

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "Ad successfull wathed");
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    fetchAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("TAG", "Ad showing");
                    isShowingAd = true;
                    FirebaseAnalytics.getInstance(currentActivity).logEvent("show_open_ads", null);
                }
            };

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
}
