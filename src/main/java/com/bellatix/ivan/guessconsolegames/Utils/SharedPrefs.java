/*
 * Static helpers over the app's default SharedPreferences, shared by every method here. An SKU
 * list is stored as one comma-joined string under a single key and read back by splitting it. The
 * Activity overloads skip the read or write when the activity is null or finishing. In that case
 * they return the caller's default, an empty string or an empty array. The Context getter checks
 * only for null, and the Context putBoolean does no check at all.
 */
package com.bellatix.ivan.guessconsolegames.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class SharedPrefs {

    /**
     * Key for the comma-joined SKU string, written by setGlobalInvSkuList and read by
     * getGlobalInvSkuList.
     */
    static final String GLOBAL_INV_KEY = "GLOBAL_INVENTORY";

    public static ArrayList<String> getGlobalInvSkuList(Context mContext){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String skuString = prefs.getString(GLOBAL_INV_KEY, "");

        // An absent key or a saved empty list both come back as an empty list; splitting "" would
        // instead yield one empty element.
        if (skuString.isEmpty()){
            return new ArrayList<>();
        }

        // For example, "a,b,c" becomes [a, b, c]. An SKU that itself contains a comma would come
        // back as two entries.
        String[] skuArray = skuString.split(",");
        ArrayList<String> skuList = new ArrayList<>();
        for (int i=0; i<skuArray.length; i++){
            skuList.add(skuArray[i]);
        }

        return skuList;
    }

    public static void setGlobalInvSkuList(Context mContext, ArrayList<String> skuList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        String skuString = "";
        // For example, [a, b] builds "a,b," here, which the trim below turns into "a,b".
        for (String sku : skuList){
            skuString += (sku + ",");
        }

        // Drop the trailing separator
        if (!skuString.isEmpty()) {
            skuString = skuString.substring(0, skuString.length() - 1);
        }

        editor.putString(GLOBAL_INV_KEY, skuString);
        editor.commit();
        editor.apply();
    }

    public static boolean getBoolean(Activity activity, String key, boolean defaultValue){
        boolean returnValue = defaultValue;
        // A finishing activity returns defaultValue without touching preferences.
        if (activity != null && !activity.isFinishing()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            returnValue = prefs.getBoolean(key, defaultValue);
        }
        return returnValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        boolean returnValue = defaultValue;
        // Only null is checked here, so a Context that is not an Activity is accepted as is.
        if (context != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            returnValue = prefs.getBoolean(key, defaultValue);
        }
        return returnValue;
    }

    public static String getString(Activity activity, String key){
        // Returns "" both for a missing key and for a null or finishing activity, so callers
        // cannot tell these apart.
        String returnValue = "";
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            returnValue = prefs.getString(key, "");
        }
        return returnValue;
    }

    public static JSONArray getArray(Activity activity, String key) {
        JSONArray jsonArray = new JSONArray();
        if (activity !=null && !activity.isFinishing()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            try {
                // A missing key gives "", which the JSONArray constructor rejects; that and any
                // malformed stored text are caught, leaving the empty array.
                jsonArray = new JSONArray(prefs.getString(key, ""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return jsonArray;
    }

    public static void putArray(Activity activity, String key, JSONArray jsonArray){
        // When the activity is null or finishing the write is dropped silently.
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putString(key, jsonArray.toString());
            editor.commit();
            editor.apply();
        }
    }

    public static Integer getInt(Activity activity, String key, Integer defaultValue){
        Integer returnValue = defaultValue;
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // getInt takes a primitive, so a null defaultValue is unboxed and throws when the
            // activity is usable; with a null or finishing activity, null is returned instead.
            returnValue = prefs.getInt(key, defaultValue);
        }
        return returnValue;
    }

    public static void putInt(Activity activity, String key, Integer newValue){
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // newValue is unboxed here, so null throws.
            editor.putInt(key, newValue);
            editor.commit();
            editor.apply();
        }
    }

    public static void putString(Activity activity, String key, String newValue){
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putString(key, newValue);
            editor.commit();
            editor.apply();
        }
    }

    public static void putBoolean(Activity activity, String key, boolean newValue){
        if (activity !=null && !activity.isFinishing()){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(key, newValue);
            editor.commit();
            editor.apply();
        }
    }

    public static void putBoolean(Context context, String key, boolean newValue){
        // Unlike the Context getBoolean, there is no null check, so a null context reaches
        // getDefaultSharedPreferences.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, newValue);
        editor.commit();
        editor.apply();
    }

}
