/*
 * Checks app start-up under Robolectric: the application object is a GlobalState at level 1 with a
 * non-null getOpenAdManager(), and the activity that the manifest names for the launcher intent
 * comes up as the menu. The content rating is written to default preferences before that activity
 * is built, and afterwards MobileAds must report it, so the write has to come first.
 */
package com.bellatix.ivan.guessconsolegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, from the launcher entry of its manifest: `mvn -B -q test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GlobalState global = (GlobalState) app;
        assertEquals(1, global.getCurrentLevel());
        assertNotNull(global.getOpenAdManager());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("MAX_AD_RATING", "T").commit();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager tests the manifest's launcher entry rather than a
        // class named in the test; if none is declared, entry is null and the next step throws.
        ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
        Activity menu = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();

        assertEquals("Play", ((TextView) menu.findViewById(R.id.btn_play)).getText().toString());
        assertEquals("Feedback", ((TextView) menu.findViewById(R.id.btn_feedback)).getText().toString());
        CharSequence link = ((TextView) menu.findViewById(R.id.hyperlink)).getText();
        // Exactly one URLSpan across the whole text means the hyperlink view holds one clickable
        // link rather than plain text.
        assertEquals(1, ((Spanned) link).getSpans(0, link.length(), URLSpan.class).length);
        assertEquals("T", MobileAds.getRequestConfiguration().getMaxAdContentRating());
        assertTrue(Host.ads().contains("initialize"));
    }
}
