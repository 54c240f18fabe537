/*
 * Drives VideoPage against the stub ad network: each test builds the activity, calls idle(), then
 * compares Host.events() and the started activities. A loaded ad must start the game once with the
 * reward extra; a load failure (no active network) or a show failure (finishing activity) must
 * start MainActivity once without it.
 */
package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    /**
     * Takes the next entry from the shadow's started-activity queue, so a later call sees the one
     * after; the extra must be absent, not "false".
     */
    static void assertGameStartedWithoutReward(Activity video) {
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("rewarded"));
    }

    @Test
    public void watchedAdRewardsAndItsDismissalOpensNoSecondGame() {
        Activity video = Robolectric.buildActivity(VideoPage.class).setup().get();
        idle();
        assertEquals(List.of("try_reward", "reward_loaded", "reward_success"), Host.events());
        assertEquals("true", shadowOf(video).getNextStartedActivity().getStringExtra("rewarded"));
        // An empty queue after the rewarded start shows that the dismissal callback did not launch
        // the game a second time.
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void adThatFailsToLoadReturnsToTheGame() {
        ConnectivityManager network = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the stub's load reports failure instead of delivering an
        // ad.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity video = Robolectric.buildActivity(VideoPage.class).setup().get();
        idle();
        assertEquals(List.of("try_reward", "reward_error"), Host.events());
        assertGameStartedWithoutReward(video);
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void adThatFailsToShowReturnsToTheGame() {
        // The user leaves before the ad has loaded.
        Activity video = Robolectric.buildActivity(VideoPage.class).create().get();
        // Only create() has run and finish() comes before idle(), so callbacks the stub posts
        // later meet a finishing activity.
        video.finish();
        idle();
        assertEquals(List.of("try_reward", "reward_error"), Host.events());
        assertGameStartedWithoutReward(video);
        assertNull(shadowOf(video).getNextStartedActivity());
    }
}
