// Stand-in for Google's User Messaging Platform ConsentInformation (a consent service not rebuilt
// here): the update always succeeds. The debug geography counts only on a listed test device (the
// upper-case hex MD5 of ANDROID_ID among the debug settings' test device ids); elsewhere the
// country of the activity's locale decides. In the EEA consent is required, with a form
// available, until a form has been shown on this install, then obtained; in any other country it
// is not required, and with no country it is unknown, both with no form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    static final String PREFS = "UserMessagingPlatform";
    static final String KEY_OBTAINED = "consent_obtained";
    static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final SharedPreferences prefs;
    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        String country = activity.getResources().getConfiguration().locale.getCountry();
        formAvailable = EEA.contains(country) || (isTestDevice(activity, params.debugSettings)
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        if (!formAvailable) {
            consentStatus = country.isEmpty() ? ConsentStatus.UNKNOWN : ConsentStatus.NOT_REQUIRED;
        } else if (prefs.getBoolean(KEY_OBTAINED, false)) {
            consentStatus = ConsentStatus.OBTAINED;
        } else {
            consentStatus = ConsentStatus.REQUIRED;
        }
        UserMessagingPlatform.post(success::onConsentInfoUpdateSuccess);
    }

    private static boolean isTestDevice(Activity activity, ConsentDebugSettings debugSettings) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (debugSettings == null || id == null) {
            return false;
        }
        try {
            StringBuilder hashed = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes())) {
                hashed.append(String.format("%02X", b));
            }
            return debugSettings.testDeviceHashedIds.contains(hashed.toString());
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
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
