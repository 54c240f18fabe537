// Stand-in for the Mobile Ads SDK's AdLoadCallback, the base of every load callback (ads are an
// outside service not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
