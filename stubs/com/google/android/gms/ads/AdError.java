// Stand-in for the Mobile Ads SDK's AdError (ads are an outside service not rebuilt here); the app
// reads nothing from it.
package com.google.android.gms.ads;

public class AdError {
}
