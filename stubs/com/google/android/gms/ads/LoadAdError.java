// Stand-in for the Mobile Ads SDK's LoadAdError (ads are an outside service not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
