// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener (ads are an outside service
// not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
