// Stand-in for the Mobile Ads SDK's InitializationStatus (ads are an outside service not rebuilt
// here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
