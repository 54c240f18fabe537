/*
 * Loads the user's stored ad choices from SharedPrefs and turns them into Mobile Ads settings.
 * Three values are stored: the non-personalised flag, the maximum content rating and the under-age
 * tag. initialize reads the rating and tag at call time and applies them, plus a child-directed
 * flag derived from the rating, so new values must be stored before it runs. getRequest reads the
 * non-personalised flag each time a request is built.
 */
package com.bellatix.ivan.guessconsolegames.Politics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.bellatix.ivan.guessconsolegames.Utils.SharedPrefs;

import java.util.Arrays;
import java.util.List;

public class AdMobManager {

    private static final String TAG = "AdMobManager";
    public static final String EXTRA_NPA_KEY = "npa";
    public static final String EXTRA_NPA_VALUE_YES = "1";
    public static final String EXTRA_NPA_VALUE_NO = "0";

    public static AdRequest getRequest(Activity activity) {

        Bundle extras = new Bundle();
        // Only the exact string "1" adds the extra, which asks for non-personalised ads. "0" or
        // any other stored value leaves the bundle empty, so ads stay personalised.
        if (getPersonAdsPref(activity).equals(EXTRA_NPA_VALUE_YES)) {
            extras.putString(EXTRA_NPA_KEY, EXTRA_NPA_VALUE_YES);
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        // The bundle is attached even when it is empty. An empty bundle carries no npa key and
        // changes nothing.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return builder.build();

    }

    public static void initialize(Activity activity) {
        // The callback only logs. The configuration below is set without waiting for
        // initialization to finish.
        MobileAds.initialize(activity, initializationStatus -> Log.d(TAG, "MobileAds Initialize"));

        List<String> testDeviceIds = Arrays.asList("72F86E7099EAB355A95B9567387F5E8F");

        // Starts from the current configuration so fields not set here are kept. The rating and
        // tags come from prefs at this moment, so a later change only applies after another call.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(getMaxAdContentRating(activity))
                .setTagForChildDirectedTreatment(isChildDirectedTreatment(activity))
                .setTagForUnderAgeOfConsent(getTagForUnderAgeOfConsent(activity))
                .build());

    }

    public static void setPersonAdsPref(Activity activity, String value) {
        SharedPrefs.putString(activity, "ADS_PREF", value);
    }

    public static String getPersonAdsPref(Activity activity) {
        return SharedPrefs.getString(activity, "ADS_PREF");
    }

    public static void setTagForUnderAgeOfConsent(Activity activity, int value){
        SharedPrefs.putInt(activity, "UNDER_AGE", value);
    }

    /**
     * Defaults to 0, the SDK's "not under age" value, until AgeDialog stores an answer.
     */
    public static int getTagForUnderAgeOfConsent(Activity activity){
        return SharedPrefs.getInt(activity, "UNDER_AGE", 0);
    }

    public static void setMaxAdContentRating(Activity activity, String value){
       SharedPrefs.putString(activity, "MAX_AD_RATING", value);
    }

    public static String getMaxAdContentRating(Activity activity){
       return SharedPrefs.getString(activity, "MAX_AD_RATING");
    }

    /**
     * Maps the stored rating to the SDK's child-directed tag, 1 for true and 0 for false. For
     * example, "PG" gives 1, while "T" or "MA" gives 0.
     */
    public static int isChildDirectedTreatment(Activity activity){
        String adContentRating = getMaxAdContentRating(activity);
        switch (adContentRating){
            case "G":
            case "PG":
                return 1;
        }
        return 0;
    }
}
