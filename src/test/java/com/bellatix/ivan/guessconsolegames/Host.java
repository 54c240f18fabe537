package com.bellatix.ivan.guessconsolegames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.BlankFullScreenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The host's steps that Android takes by itself: running posted work and starting screens. */
final class Host {
    private Host() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the given one asked for, with the intent it sent. */
    static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static List<String> events() {
        return logs(FirebaseAnalytics.TAG);
    }

    static List<String> ads() {
        return logs(BlankFullScreenAd.TAG);
    }

    /** Drops the interstitial that an earlier test left loaded, as a new process would. */
    static void newProcess() throws Exception {
        Field ad = AdmobInterstitial.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(null, null);
    }
}
