// Stand-in for the Mobile Ads SDK's AdError (ads are an outside service not rebuilt here).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
