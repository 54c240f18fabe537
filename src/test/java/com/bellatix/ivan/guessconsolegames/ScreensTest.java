/*
 * Tests for TestActivity2, a second game screen that shows a level and starts a different screen
 * for each hint, and for TestActivity's hidden action bar. startedAfter presses a hint, confirms
 * it, and returns the class of the screen that was requested.
 */
package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.GameTest.dialog;
import static com.bellatix.ivan.guessconsolegames.GameTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns a class name rather than starting the screen, so one screen can send all three hints
     * in turn.
     */
    static String startedAfter(TestActivity2 screen, int hintButton) {
        screen.findViewById(hintButton).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void secondGameScreenPlaysALevelAndSendsItsHints() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity2.class);
        TestActivity2 screen = Robolectric.buildActivity(TestActivity2.class, intent).setup().get();
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.wordFiled)).getChildCount());
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.wordFiled2)).getChildCount());
        GameTest.assertLettersOffer(screen, GameTest.answer(1));
        // The tip and letter hints go to BannerActivity, while the word hint goes to VideoPage.
        assertEquals(BannerActivity.class.getName(), startedAfter(screen, R.id.btnTip));
        assertEquals(BannerActivity.class.getName(), startedAfter(screen, R.id.btnLetterHelp));
        assertEquals(VideoPage.class.getName(), startedAfter(screen, R.id.btnHelp));
    }

    @Test
    public void secondGameScreenLetterHintWithEverySlotOpenWins() {
        GlobalState global = (GlobalState) RuntimeEnvironment.getApplication();
        for (int i = 0; i < GameTest.answer(1).length(); i++) {
            global.openLetter(i);
        }
        // Request type 1 together with the "rewarded" extra makes the screen apply a letter hint
        // while it is created.
        global.setRequestType(1);
        Intent intent = new Intent(global, TestActivity2.class).putExtra("rewarded", "true");
        Robolectric.buildActivity(TestActivity2.class, intent).setup();
        // With every index already open, that hint completes the word and the screen opens with
        // the win dialog.
        assertEquals("Congratulations!", GameTest.title(dialog()));
    }

    @Test
    public void testScreenHasNoActionBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertFalse(screen.getSupportActionBar().isShowing());
    }
}
