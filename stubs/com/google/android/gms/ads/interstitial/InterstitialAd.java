// Stand-in for the Mobile Ads SDK's InterstitialAd (ads are an outside service not rebuilt here):
// a blank ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public class InterstitialAd extends BlankFullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        loadBlankAd(context, "interstitial", callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        showBlankAd(activity, "interstitial", null);
    }
}
