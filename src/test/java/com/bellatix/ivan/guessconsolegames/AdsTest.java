package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.Host.idle;
import static com.bellatix.ivan.guessconsolegames.Host.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    static List<String> ads(String kind) {
        return Host.ads().stream().filter(message -> message.endsWith(kind)).collect(Collectors.toList());
    }

    @Test
    public void interstitialLoadsFirstThenShowsAndPreloadsTheNext() throws Exception {
        Host.newProcess();
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdmobInterstitial.showAd(game);
        idle();
        assertEquals(List.of("load interstitial"), ads("interstitial"));
        AdmobInterstitial.showAd(game);
        idle();
        assertEquals(List.of("load interstitial", "show interstitial", "load interstitial"), ads("interstitial"));
        AdmobInterstitial.showAd(game);
        assertEquals("show interstitial", ads("interstitial").get(3));
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() throws Exception {
        // The app's own manager: ProcessLifecycleOwner is one per JVM, and keeps the managers of
        // earlier tests' apps too.
        AppOpenManager manager = ((GlobalState) RuntimeEnvironment.getApplication()).getOpenAdManager();
        // Android creates the manifest's providers before any activity starts; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).setup();
        idle();
        assertTrue(manager.isAdAvailable());
        assertEquals(0, manager.elapsed);

        menu.pause().stop();
        idleFor(1000);
        menu.restart().start().resume();
        idle();
        // Shown, then a new one fetched when it was dismissed.
        assertTrue(manager.elapsed > 0);
        assertTrue(Host.events().contains("show_open_ads"));
        assertTrue(manager.isAdAvailable());

        // The next ad waits until a second has passed since the last one was shown.
        long shownAt = manager.elapsed;
        manager.showAdIfAvailable();
        assertEquals(shownAt, manager.elapsed);
        Thread.sleep(1001); // the rule reads the wall clock
        manager.showAdIfAvailable();
        assertTrue(manager.elapsed > shownAt);
    }
}
