// Stand-in for Google's User Messaging Platform (a consent service not rebuilt here): the consent
// form always loads.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    /**
     * Each call here gives a new instance whose status is UNKNOWN until updated; the platform
     * returns one shared instance.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        post(() -> success.onConsentFormLoadSuccess(new ConsentForm()));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
