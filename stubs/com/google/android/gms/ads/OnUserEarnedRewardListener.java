// Stand-in for the Mobile Ads SDK's OnUserEarnedRewardListener (ads are an outside service not
// rebuilt here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
