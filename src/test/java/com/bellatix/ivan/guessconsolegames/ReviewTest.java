/*
 * Tests of the review prompt: the feedback button on the menu, the back press in the game, and
 * ReviewActivity, which logs one analytics event per reason. gameAtLevel raises the shared
 * GlobalState level before it builds the game screen, and the level carries over to later calls
 * within the same test.
 */
package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.GameTest.dialog;
import static com.bellatix.ivan.guessconsolegames.GameTest.press;
import static com.bellatix.ivan.guessconsolegames.GameTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    GlobalState global = (GlobalState) RuntimeEnvironment.getApplication();

    /**
     * Calls incrementLevel level-1 times, starting from whatever level is already stored, so the
     * target level is reached only from a fresh level 1.
     */
    MainActivity gameAtLevel(int level) {
        for (int i = 1; i < level; i++) {
            global.incrementLevel();
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void feedbackFromTheMenuOpensTheStorePage() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.btn_feedback).performClick();
        // Pressing Yes opens the app's store page and records the review as agreed.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bellatix.ivan.guessconsolegames", store.getDataString());
        assertTrue(global.getIsReviewAgreed());
    }

    @Test
    public void backInTheGameAsksUntilAnswered() {
        // From level 6, pressing back asks for a review before closing.
        MainActivity game = gameAtLevel(6);
        game.onBackPressed();
        // The neutral button leaves the question unanswered, so the next back press asks again.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(global.getIsReviewAgreed());
        game.onBackPressed();
        assertEquals(game.getString(R.string.review_dialog_title), title(dialog()));
        // The negative button counts as an answer: it marks the review as agreed, finishes the
        // game and starts ReviewActivity with exit set to false.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(global.getIsReviewAgreed());
        assertTrue(game.isFinishing());
        Intent reason = shadowOf(game).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), reason.getComponent().getClassName());
        assertFalse(reason.getBooleanExtra("exit", true));
        // The list must match exactly, so no other event is logged between these three.
        assertEquals(List.of("level_up", "review_dialog_cancel", "review_dialog_negative"), Host.events());
    }

    @Test
    public void backAsksOnlyAfterLevelFiveAndUntilAnswered() {
        MainActivity early = gameAtLevel(5);
        early.onBackPressed();
        // At level 5, back finishes the game without asking.
        assertTrue(early.isFinishing());

        global.setReviewAgreed();
        // The level carries over from the line above, so this screen is at level 6, and only the
        // stored agreement keeps the prompt away.
        MainActivity answered = gameAtLevel(2);
        answered.onBackPressed();
        assertTrue(answered.isFinishing());
    }

    @Test
    public void eachReasonLogsItsEventAndCloses() {
        Map<Integer, String> reasons = Map.of(R.id.btn_graphics, "reason_bad_graphics",
                R.id.btn_translation, "reason_bad_translation", R.id.btn_other, "reason_other",
                R.id.btn_boring, "reason_too_boring", R.id.btn_hard, "reason_too_hard",
                R.id.btn_easy, "reason_too_easy", R.id.btn_ads, "reason_many_ads",
                R.id.btn_no_reason, "reason_no_reason");
        // A new ReviewActivity is built for each reason because every click finishes its screen.
        for (Map.Entry<Integer, String> reason : reasons.entrySet()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class).putExtra("exit", false);
            Activity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
            review.findViewById(reason.getKey()).performClick();
            // The reason's event is the last one logged, checked regardless of what was logged
            // before it.
            assertEquals(reason.getValue(), Host.events().get(Host.events().size() - 1));
            assertTrue(review.isFinishing());
        }
    }
}
