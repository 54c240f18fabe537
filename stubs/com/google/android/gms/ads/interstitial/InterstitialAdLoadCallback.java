// Stand-in for the Mobile Ads SDK's InterstitialAdLoadCallback (ads are an outside service not
// rebuilt here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
