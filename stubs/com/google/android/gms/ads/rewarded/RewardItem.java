// Stand-in for the Mobile Ads SDK's RewardItem (ads are an outside service not rebuilt here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
