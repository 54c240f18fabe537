// Stand-in for the Mobile Ads SDK's RewardedAd (ads are an outside service not rebuilt here): a
// blank ad that earns its reward when shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends BlankFullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        loadBlankAd(context, "rewarded", callback, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showBlankAd(activity, "rewarded", () -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}
