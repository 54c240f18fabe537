// Stand-in for the Mobile Ads SDK's MobileAds entry point (ads are an outside service not rebuilt
// here): it keeps the request configuration and reports initialisation at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d(BlankFullScreenAd.TAG, "initialize");
        BlankFullScreenAd.post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
