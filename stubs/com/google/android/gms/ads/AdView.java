// Stand-in for the Mobile Ads SDK's banner AdView (ads are an outside service not rebuilt here):
// an empty view that logs each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(BlankFullScreenAd.TAG, "load banner");
    }
}
