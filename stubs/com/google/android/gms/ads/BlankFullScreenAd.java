// Stand-in's own base of the full-screen ads, not part of the Mobile Ads SDK (ads are an outside
// service not rebuilt here): a network that always has a blank ad while the device is online.
// Every callback arrives later on the main thread, never inside the call.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BlankFullScreenAd {
    public static final String TAG = "Ads";

    private FullScreenContentCallback callback;
    private boolean shown;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Delivers the new ad, or a network error when the device has no connection. */
    protected static <AdT> void loadBlankAd(Context context, String kind, AdLoadCallback<AdT> callback, AdT ad) {
        Log.d(TAG, "load " + kind);
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        post(() -> {
            if (online) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad once: showed, then the reward (if any), then dismissed. An ad shown before, or
     * an activity that is gone or finishing, fails to show.
     */
    protected void showBlankAd(Activity activity, String kind, Runnable reward) {
        boolean canShow = !shown && activity != null && !activity.isFinishing() && !activity.isDestroyed();
        shown = true;
        Log.d(TAG, (canShow ? "show " : "failed to show ") + kind);
        post(() -> {
            FullScreenContentCallback callback = this.callback != null ? this.callback : new FullScreenContentCallback() {};
            if (!canShow) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
