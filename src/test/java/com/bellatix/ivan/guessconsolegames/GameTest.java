/*
 * Robolectric tests drive the guessing game the way a user does: they start it from the menu, tap
 * letter buttons, answer dialogs and use Host.follow to start whatever screen was requested. The
 * helpers read the board back as plain strings. slots joins the texts of m_list, letters collects
 * the fourteen letter buttons by resource name, and answer reads a level's word from its "levelN"
 * string. Tests that need earlier progress, such as a higher level, opened letters or a hint
 * request, set it on the shared GlobalState before play() builds the screens that read it.
 */
package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.Host.follow;
import static com.bellatix.ivan.guessconsolegames.Host.idle;
import static com.bellatix.ivan.guessconsolegames.Host.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode draws real bitmap pixels, and the background colour check in
 * playShowsTheLevel reads those pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * The application object shared by the test and every screen it builds, so progress set here
     * is what the game sees and what the test checks afterwards.
     */
    GlobalState global;

    @Before
    public void setUp() throws Exception {
        // Every activity built in the test runs under this same application instance.
        global = (GlobalState) RuntimeEnvironment.getApplication();
        // Clears the interstitial that a static field keeps across tests, so the ad messages a
        // test asserts start from no ad loaded.
        Host.newProcess();
    }

    /** Menu > Play, as a user starts a game. */
    static MainActivity play() throws Exception {
        // The menu is fully set up, and idle then runs the work its start posted before Play is
        // pressed.
        Activity menu = Robolectric.buildActivity(Menu.class).setup().get();
        idle();
        // The click only records the intent the menu sends.
        menu.findViewById(R.id.btn_play).performClick();
        // Host.follow builds the requested screen from that intent and returns it running.
        return (MainActivity) follow(menu);
    }

    static List<Button> letters(Activity game) {
        List<Button> buttons = new ArrayList<>();
        // Buttons are looked up by the names btnLetter1 to btnLetter14, so index 0 of the list is
        // btnLetter1.
        for (int i = 1; i <= 14; i++) {
            buttons.add(game.findViewById(game.getResources().getIdentifier("btnLetter" + i, "id", game.getPackageName())));
        }
        return buttons;
    }

    /** Every letter of the answer is among the 14 buttons, each on a button of its own. */
    static void assertLettersOffer(Activity game, String answer) {
        // A working copy of the button texts that the loop below uses up.
        List<String> offered = new ArrayList<>();
        for (Button button : letters(game)) {
            offered.add(button.getText().toString());
        }
        for (char letter : answer.toCharArray()) {
            // remove takes out one matching entry per letter, so a letter that appears twice in
            // the answer needs two buttons; for example, with a single "S" button, the second
            // remove returns false and the assertion fails.
            assertTrue(offered.remove(String.valueOf(letter)));
        }
    }

    static Button enabledLetter(Activity game, char letter) {
        for (Button button : letters(game)) {
            // Only enabled buttons match, and a placed letter's button is disabled, so a repeated
            // letter is found on a different button each time.
            if (button.isEnabled() && button.getText().toString().equals(String.valueOf(letter))) {
                return button;
            }
        }
        // Failing here names the missing letter, rather than returning null and failing later on
        // the click.
        throw new AssertionError("no enabled letter " + letter);
    }

    /**
     * Letters are tapped in the order of the string, and each tap looks its button up again.
     */
    static void tap(Activity game, String letters) {
        for (char letter : letters.toCharArray()) {
            enabledLetter(game, letter).performClick();
        }
    }

    /** The answer of a level, as its string "levelN" gives it, without the space. */
    static String answer(int level) {
        Context app = RuntimeEnvironment.getApplication();
        // Spaces are removed because the slots hold none; for example, "AB CD" becomes "ABCD".
        return app.getString(app.getResources().getIdentifier("level" + level, "string", app.getPackageName())).replace(" ", "");
    }

    static String slots(MainActivity game) {
        StringBuilder text = new StringBuilder();
        // m_list covers the slots of both rows in order, and a free slot shows "_", so a
        // ten-letter level with nothing placed reads "__________".
        for (Button slot : game.m_list) {
            text.append(slot.getText());
        }
        return text.toString();
    }

    static AlertDialog dialog() {
        // This is the dialog shown most recently in the process, so callers read it right after
        // the action that opens it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A dialog button's listener runs from the main looper, as on a device. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idle, the button's listener would not have run yet and its effects could not be
        // asserted.
        idle();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The host finishes loading the sounds, which SoundPool reports to SoundManager. */
    static ShadowSoundPool soundsLoaded(MainActivity game) throws Exception {
        // soundPool is private to SoundManager, so reflection is the only way to reach the pool
        // the game actually uses.
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(game.soundManager));
        // Marks R.raw.win as loaded. The returned shadow then records which sound resources were
        // played.
        pool.notifyResourceLoaded(R.raw.win, true);
        return pool;
    }

    @Test
    public void playShowsTheLevel() throws Exception {
        MainActivity game = play();
        // The ten-letter answer of level 1 is laid out as two rows of five slots.
        assertEquals(5, ((LinearLayout) game.findViewById(R.id.wordFiled)).getChildCount());
        assertEquals(5, ((LinearLayout) game.findViewById(R.id.wordFiled2)).getChildCount());
        assertEquals("__________", slots(game));
        assertLettersOffer(game, answer(1));
        // The picture's colour, as Palette quantises it.
        int background = ((ColorDrawable) game.findViewById(R.id.background).getBackground()).getColor();
        // A tolerance of 8 on each channel allows for small differences in how the colour is
        // quantised.
        assertEquals(0xE5, Color.red(background), 8);
        assertEquals(0x39, Color.green(background), 8);
        assertEquals(0x35, Color.blue(background), 8);
        ImageView picture = game.findViewById(R.id.imageView);
        // The placeholder animation is shown first.
        assertEquals(R.drawable.giphy, shadowOf(picture.getDrawable()).getCreatedFromResId());
        idleFor(1500);
        // After 1.5 seconds of main-looper time, the level picture has replaced the placeholder,
        // so the swap is posted with a delay of at most 1500 ms.
        assertEquals(R.drawable.level1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void letterFillsTheLeftmostFreeSlotAndTheSlotGivesItBack() throws Exception {
        MainActivity game = play();
        // The reference is taken before the tap, because once S is placed its button is disabled
        // and enabledLetter no longer finds it.
        Button s = enabledLetter(game, 'S');
        tap(game, "SU");
        assertEquals("SU________", slots(game));
        assertFalse(s.isEnabled());
        game.m_list.get(0).performClick();
        // Freeing slot 0 leaves U in slot 1, so letters do not shift left.
        assertEquals("_U________", slots(game));
        assertTrue(s.isEnabled());
        tap(game, "P");
        // P fills slot 0 because it is the leftmost free slot, even though slot 1 is already
        // filled.
        assertEquals("PU________", slots(game));
        // A placeholder equal to "_", though not the same string, is a free slot too.
        game.m_list.get(2).setText(new StringBuilder("_"));
        tap(game, "E");
        assertEquals("PUE_______", slots(game));
    }

    @Test
    public void fullWrongAnswerPlaysErrorAndAsksForAnInterstitial() throws Exception {
        MainActivity game = play();
        ShadowSoundPool sounds = soundsLoaded(game);
        String word = answer(1);
        // Swapping the first two letters fills every slot with a wrong word.
        tap(game, word.charAt(1) + "" + word.charAt(0) + word.substring(2));
        assertTrue(sounds.wasResourcePlayed(R.raw.error));
        AlertDialog wrong = dialog();
        assertEquals("Wrong", title(wrong));
        // A full answer takes no more letters.
        Button spare = letters(game).stream().filter(Button::isEnabled).findFirst().get();
        spare.performClick();
        // The button stays enabled because there was no free slot to place its letter in.
        assertTrue(spare.isEnabled());
        press(wrong, DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button on the Wrong dialog asks for an interstitial. After
        // newProcess none is loaded, so the only message is a load, with no show.
        assertEquals("[load interstitial]", Host.ads().stream().filter(m -> m.endsWith("interstitial")).toList().toString());
    }

    @Test
    public void rightAnswerWinsAndNextLoadsTheNextLevel() throws Exception {
        MainActivity game = play();
        ShadowSoundPool sounds = soundsLoaded(game);
        String word = answer(1);
        tap(game, word.substring(0, word.length() - 1));
        // The answer is checked without regard to case.
        Button last = enabledLetter(game, word.charAt(word.length() - 1));
        // Lowercasing the button text makes the last slot receive a lowercase letter.
        last.setText(last.getText().toString().toLowerCase());
        last.performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.win));
        // Both fields are set by the win.
        assertNotNull(game.psLeft);
        assertNotNull(game.psRight);
        AlertDialog win = dialog();
        assertEquals("Congratulations!", title(win));
        // The win message contains the tip of level 1.
        assertTrue(shadowOf(win).getMessage().toString().contains(game.getString(R.string.tip1)));
        press(win, DialogInterface.BUTTON_POSITIVE);
        // Next moves the level to 2 both in memory and in Hawk under "level".
        assertEquals(2, global.getCurrentLevel());
        assertEquals(2, (int) Hawk.get("level"));
        // The board is rebuilt with six empty slots for level 2's answer.
        assertEquals("______", slots(game));
        assertTrue(Host.ads().contains("load interstitial"));
    }

    @Test
    public void progressComesBackAfterARestart() {
        global.incrementLevel();
        global.openLetter(3);
        global.setTipActivated();
        global.setReviewAgreed();
        // The instance initializer attaches the same base context, so the new object reads the
        // storage the first one wrote to, as a restarted process would.
        GlobalState restarted = new GlobalState() {
            {
                attachBaseContext(global.getBaseContext());
            }
        };
        // onCreate is where the stored level, opened letters and flags are loaded back.
        restarted.onCreate();
        assertEquals(2, restarted.getCurrentLevel());
        assertEquals(List.of(3), restarted.getOpenLetters());
        assertTrue(restarted.wasTipActivated());
        assertTrue(restarted.getIsReviewAgreed());
    }

    @Test
    public void openedLettersAreShownAndTheirButtonsTaken() throws Exception {
        global.openLetter(0);
        global.openLetter(9);
        MainActivity game = play();
        String word = answer(1);
        // Opened indexes 0 and 9 show the answer's letters at those positions, and the eight slots
        // between them stay empty.
        assertEquals(word.charAt(0) + "________" + word.charAt(9), slots(game));
        assertFalse(game.m_list.get(0).isEnabled());
        // Two of the fourteen letter buttons are used up by the opened letters, which leaves 12
        // enabled.
        assertEquals(12, letters(game).stream().filter(Button::isEnabled).count());
    }

    /** A hint button > Yes > the rewarded video > the game screen that the reward opens. */
    static MainActivity rewarded(int hintButton) throws Exception {
        MainActivity game = play();
        // A hint button first shows a confirmation dialog, and its positive button starts
        // VideoPage.
        game.findViewById(hintButton).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Activity video = follow(game);
        assertTrue(video instanceof VideoPage);
        // The reward opens the only game screen after the ad.
        assertEquals("true", shadowOf(video).peekNextStartedActivity().getStringExtra("rewarded"));
        MainActivity rewarded = (MainActivity) follow(video);
        // Once that intent has been taken, nothing else is queued, so the reward starts a single
        // game screen.
        assertNull(shadowOf(video).getNextStartedActivity());
        return rewarded;
    }

    @Test
    public void letterHintOpensOneSlot() throws Exception {
        MainActivity game = rewarded(R.id.btnLetterHelp);
        // The request types seen in these tests are 1 for a letter, 2 for the tip and 3 for the
        // whole word.
        assertEquals(1, global.getRequestedType());
        assertEquals(1, global.getOpenLetters().size());
        int open = global.getOpenLetters().get(0);
        // The opened index shows the answer's letter, and the other nine slots stay "_".
        assertEquals(answer(1).charAt(open), slots(game).charAt(open));
        assertEquals(9, slots(game).chars().filter(c -> c == '_').count());
        // Hawk's "count" records one hint used.
        assertEquals(1, (int) Hawk.get("count"));
    }

    @Test
    public void letterHintWithEverySlotOpenWins() throws Exception {
        // Opens every index of the answer before the hint is used.
        for (int i = 0; i < answer(1).length(); i++) {
            global.openLetter(i);
        }
        MainActivity game = rewarded(R.id.btnLetterHelp);
        // Even with no closed slot left, the letter hint completes the word and brings up the win
        // dialog.
        assertEquals(answer(1), slots(game));
        assertEquals("Congratulations!", title(dialog()));
    }

    @Test
    public void tipHintShowsTheTip() throws Exception {
        MainActivity game = rewarded(R.id.btnTip);
        assertEquals(2, global.getRequestedType());
        assertTrue(global.wasTipActivated());
        // The tip text is shown with the "Tip: " prefix.
        assertEquals("Tip: " + game.getString(R.string.tip1), ((TextView) game.findViewById(R.id.textTip)).getText().toString());
    }

    @Test
    public void wordHintFillsTheWordAndWins() throws Exception {
        MainActivity game = rewarded(R.id.btnHelp);
        assertEquals(3, global.getRequestedType());
        // The word hint fills every slot and wins directly.
        assertEquals(answer(1), slots(game));
        assertEquals("Congratulations!", title(dialog()));
    }

    @Test
    public void tappedPictureEnlargesAndATapClosesIt() throws Exception {
        MainActivity game = play();
        // Waits out the 1500 ms so the picture is the level image rather than the placeholder when
        // it is enlarged.
        idleFor(1500);
        game.findViewById(R.id.imageView).performClick();
        AlertDialog big = dialog();
        assertTrue(big.isShowing());
        // The dialog's content view is the enlarged ImageView itself.
        ImageView enlarged = (ImageView) shadowOf(big).getView();
        assertEquals(R.drawable.level1, shadowOf(enlarged.getDrawable()).getCreatedFromResId());
        // Tapping the enlarged picture dismisses the dialog.
        enlarged.performClick();
        assertFalse(big.isShowing());
    }

    @Test
    public void nextAfterTheLastLevelOpensFinalPageAndPlayAgainRestarts() throws Exception {
        // Five increments take the level from 1 to 6, and Next after winning level 6 opens
        // FinalPage instead of a seventh level.
        for (int level = 1; level < 6; level++) {
            global.incrementLevel();
        }
        MainActivity game = play();
        tap(game, answer(6));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Activity last = follow(game);
        assertTrue(last instanceof FinalPage);
        last.findViewById(R.id.btnAgain).performClick();
        // Play again resets the level to 1 before the game screen starts.
        assertEquals(1, global.getCurrentLevel());
        MainActivity again = (MainActivity) follow(last);
        // The new screen has as many slots as level 1's answer has letters.
        assertEquals(answer(1).length(), again.m_list.size());
    }

    @Test
    public void bannerLoadsOnCreateAndOnResume() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
        // create alone loads one banner, and no interstitial message appears.
        assertEquals(List.of("load banner"), Host.ads());
        game.start().resume().pause().resume();
        // start loads nothing, and each resume loads one more banner: create, resume and resume
        // again make three.
        assertEquals(List.of("load banner", "load banner", "load banner"), Host.ads());
    }
}
