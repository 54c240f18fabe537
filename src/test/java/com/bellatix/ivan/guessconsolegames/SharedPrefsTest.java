/*
 * Tests of SharedPrefs read and write helpers on the default preferences. They cover stored values
 * of each kind, and a null or finishing activity, for which reads return the caller's default and
 * writes do nothing.
 */
package com.bellatix.ivan.guessconsolegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.bellatix.ivan.guessconsolegames.Utils.SharedPrefs;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {
    /**
     * The helpers accept both the application context and an activity, and both store into the
     * same default preferences.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void storesEachKindOfValue() throws Exception {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        SharedPrefs.setGlobalInvSkuList(app, new ArrayList<>(List.of("coins", "hints")));
        // The list is stored as one comma-joined string under "GLOBAL_INVENTORY".
        assertEquals("coins,hints", PreferenceManager.getDefaultSharedPreferences(app).getString("GLOBAL_INVENTORY", null));
        assertEquals(List.of("coins", "hints"), SharedPrefs.getGlobalInvSkuList(app));
        SharedPrefs.setGlobalInvSkuList(app, new ArrayList<>());
        // Storing an empty list reads back as an empty list.
        assertTrue(SharedPrefs.getGlobalInvSkuList(app).isEmpty());

        // A key that was never stored reads as an empty array.
        assertEquals(0, SharedPrefs.getArray(activity, "levels").length());
        SharedPrefs.putArray(activity, "levels", new JSONArray("[1,\"two\"]"));
        assertEquals("two", SharedPrefs.getArray(activity, "levels").getString(1));
        SharedPrefs.putInt(activity, "count", 7);
        assertEquals(7, (int) SharedPrefs.getInt(activity, "count", 0));
        SharedPrefs.putString(activity, "name", "Ivan");
        assertEquals("Ivan", SharedPrefs.getString(activity, "name"));
        SharedPrefs.putBoolean(activity, "seen", true);
        assertTrue(SharedPrefs.getBoolean(activity, "seen", false));
        SharedPrefs.putBoolean(app, "sound", true);
        assertTrue(SharedPrefs.getBoolean(app, "sound", false));
    }

    @Test
    public void nullOrFinishingActivityGivesTheDefaultAndSkipsTheWrite() {
        Activity finishing = Robolectric.buildActivity(TestActivity.class).setup().get();
        // This write happens before finish, so it is stored.
        SharedPrefs.putString(finishing, "name", "Ivan");
        finishing.finish();
        // After finish this write is skipped, and a write with a null activity is skipped too.
        SharedPrefs.putString(finishing, "name", "Other");
        SharedPrefs.putInt(null, "count", 7);
        // A finishing activity reads "" for the string, and a null activity gets the default
        // passed in.
        assertEquals("", SharedPrefs.getString(finishing, "name"));
        assertEquals(3, (int) SharedPrefs.getInt(null, "count", 3));
        assertFalse(SharedPrefs.getBoolean((Activity) null, "seen", false));
        // The value written before finish stays "Ivan", and "count" was never stored.
        assertEquals("Ivan", PreferenceManager.getDefaultSharedPreferences(app).getString("name", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("count"));
    }
}
