// Stand-in for Google's User Messaging Platform ConsentInformation (a consent service not rebuilt
// here): the update always succeeds. With the debug geography EEA consent is required, with a
// form available, until a form has been shown on this install; without it, not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    static final String PREFS = "UserMessagingPlatform";
    static final String KEY_OBTAINED = "consent_obtained";

    private final SharedPreferences prefs;
    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        formAvailable = params.debugSettings != null
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        if (!formAvailable) {
            consentStatus = ConsentStatus.NOT_REQUIRED;
        } else if (prefs.getBoolean(KEY_OBTAINED, false)) {
            consentStatus = ConsentStatus.OBTAINED;
        } else {
            consentStatus = ConsentStatus.REQUIRED;
        }
        UserMessagingPlatform.post(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
