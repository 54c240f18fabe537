// Stand-in for Google's User Messaging Platform ConsentForm (a consent service not rebuilt here):
// showing it records consent on this install and dismisses it without error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ConsentForm {
    static final String TAG = "UserMessagingPlatform";

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        Log.d(TAG, "consent form shown");
        activity.getSharedPreferences(ConsentInformation.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ConsentInformation.KEY_OBTAINED, true).apply();
        UserMessagingPlatform.post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
