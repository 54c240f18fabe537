/*
 * Keeps at most one loaded interstitial ad in a static field shared across the process. showAd
 * shows that ad when one is ready; otherwise it only starts a load, so an early request may show
 * nothing. When an ad appears, the shared callback drops the reference and loads the next one with
 * the activity from the last showAd call. A failed load or a failed show also clears the
 * reference, so the next showAd requests another ad.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitial {

    static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Non-null only after a successful load, and only until the ad is shown or fails to show.
     */
    private static InterstitialAd mInterstitialAd = null;

    static Activity m_activity;


    static FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {

        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {

            // Dropped, so the next showAd starts a new load.
            mInterstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {

            // A shown interstitial cannot be shown again, so the reference is cleared before a
            // replacement is requested.
            mInterstitialAd = null;

            if (m_activity != null && !m_activity.isFinishing()) {
                loadAd(m_activity);
            }
            Log.d("TAG", "The ad was shown.");
        }
    };


    public static void loadAd(Activity activity) {
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(callback);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    public static void showAd(Activity activity) {
        m_activity = activity;
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }else{
            loadAd(activity);
        }
    }
}
