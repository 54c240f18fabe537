/*
 * Robolectric tests of the age prompt and consent flow that the menu shows. They cover the "Age"
 * dialog fragment, the content rating and under-age tag it stores, the configuration applied to
 * MobileAds, and the consent form, which is counted by its log lines under the
 * "UserMessagingPlatform" tag. The locale qualifier picks a region where the form appears (de-DE)
 * or one where it does not (en-US). confirmAge sets the picker and presses OK, then runs posted
 * work so the form and the stored settings follow.
 */
package com.bellatix.ivan.guessconsolegames;

import static com.bellatix.ivan.guessconsolegames.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatix.ivan.guessconsolegames.Politics.AdMobManager;
import com.bellatix.ivan.guessconsolegames.Politics.AgeDialog;
import com.bellatix.ivan.guessconsolegames.Politics.ConsentManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {

    static Menu start() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        // Runs the work posted while the menu started, which includes showing the age prompt.
        idle();
        return menu;
    }

    static Dialog agePrompt(Activity menu) {
        DialogFragment prompt = (DialogFragment) menu.getFragmentManager().findFragmentByTag("Age");
        // Returns null when no fragment tagged "Age" exists, and the tests read that as the prompt
        // being gone.
        return prompt == null ? null : prompt.getDialog();
    }

    static void confirmAge(Activity menu, int age) {
        Dialog prompt = agePrompt(menu);
        ((NumberPicker) ((ViewGroup) prompt.findViewById(R.id.layoutPicker)).getChildAt(0)).setValue(age);
        prompt.findViewById(R.id.btnAgeOk).performClick();
        // Lets the consent request that OK starts run before the test asserts on it.
        idle();
    }

    static int formsShown() {
        // Each form shown writes one line under this tag, so the count of lines is the number of
        // forms shown.
        return Host.logs("UserMessagingPlatform").size();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void confirmedAgeStoresItsRatingThenTheConsentFormShowsOnce() {
        Menu menu = start();
        confirmAge(menu, 9);
        // An age of 9 stores the rating "PG" and under-age tag 1, and the same values are applied
        // to MobileAds with child-directed treatment 1.
        assertEquals("PG", AdMobManager.getMaxAdContentRating(menu));
        assertEquals(1, (int) AdMobManager.getTagForUnderAgeOfConsent(menu));
        RequestConfiguration applied = MobileAds.getRequestConfiguration();
        assertEquals("PG", applied.getMaxAdContentRating());
        assertEquals(1, applied.getTagForChildDirectedTreatment());
        assertEquals(1, applied.getTagForUnderAgeOfConsent());
        assertEquals(1, formsShown());
        assertNull(agePrompt(menu));

        // A second menu in the same process finds the age already confirmed, so it shows no prompt
        // and no second form.
        Menu again = start();
        assertNull(agePrompt(again));
        assertEquals(1, formsShown());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void agePromptRecreatedByARotationStaysOneAndAsksForConsent() {
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
        idle();
        // recreate stands in for a rotation, which rebuilds the menu and its fragments.
        Menu menu = controller.recreate().get();
        idle();
        // Confirming once leaves no prompt behind, so the recreated menu holds a single "Age"
        // prompt.
        confirmAge(menu, 30);
        assertNull(agePrompt(menu));
        assertEquals(1, formsShown());
    }

    @Test
    public void exitClosesTheTask() {
        Menu menu = start();
        agePrompt(menu).findViewById(R.id.btnAgeExit).performClick();
        // Exit finishes the menu and stores no agreement.
        assertTrue(menu.isFinishing());
        assertFalse(AgeDialog.isUserAgreementDialogPref(menu));
    }

    @Test
    public void ageSetsRatingAndUnderAgeTag() {
        Menu menu = start();
        confirmAge(menu, 12);
        // An age of 12 gives the rating "T" and keeps under-age tag 1, but child-directed
        // treatment is 0.
        assertEquals("T", AdMobManager.getMaxAdContentRating(menu));
        assertEquals(1, (int) AdMobManager.getTagForUnderAgeOfConsent(menu));
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // Shows the prompt again on the same menu so a second age can overwrite the first.
        new AgeDialog().onShow(menu, null);
        idle();
        confirmAge(menu, 16);
        // An age of 16 gives "MA" and under-age tag 0, both stored and applied, so the under-age
        // boundary lies between 12 and 16.
        assertEquals("MA", AdMobManager.getMaxAdContentRating(menu));
        assertEquals(0, (int) AdMobManager.getTagForUnderAgeOfConsent(menu));
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
    }

    static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void statusDialogsFollowTheStoredStatusAndTag() {
        Menu menu = start();
        confirmAge(menu, 30);
        ConsentManager consent = new ConsentManager(menu);

        // Passing true asks for the status dialog, which reports that a choice is already stored.
        consent.getRequestConsentInfo(menu, true);
        idle();
        assertEquals(menu.getString(R.string.consent_form_alreay_chosen), shownMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button on the status dialog shows the form again, which brings the count to
        // 2.
        assertEquals(2, formsShown());

        // A stored under-age tag of 1 changes the status message to the under-age one.
        AdMobManager.setTagForUnderAgeOfConsent(menu, 1);
        consent.getRequestConsentInfo(menu, true);
        idle();
        assertEquals(menu.getString(R.string.consent_form_under_age), shownMessage());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaNoFormIsShownAndTheStatusDialogSaysSo() {
        Menu menu = start();
        confirmAge(menu, 30);
        new ConsentManager(menu).getRequestConsentInfo(menu, true);
        idle();
        // Outside the region where consent is needed, the status dialog says so and no form is
        // logged.
        assertEquals(menu.getString(R.string.gdpr_dialog_location_not_in_eea), shownMessage());
        assertEquals(0, formsShown());
    }

    @Test
    public void storedAdChoicesShapeTheRequest() {
        Menu menu = start();
        AdMobManager.setPersonAdsPref(menu, AdMobManager.EXTRA_NPA_VALUE_YES);
        // The stored choice "yes" puts npa "1" into the AdMob extras, and "no" leaves the extras
        // empty.
        assertEquals("1", AdMobManager.getRequest(menu).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        AdMobManager.setPersonAdsPref(menu, AdMobManager.EXTRA_NPA_VALUE_NO);
        assertTrue(AdMobManager.getRequest(menu).getNetworkExtrasBundle(AdMobAdapter.class).isEmpty());

        AdMobManager.setMaxAdContentRating(menu, "G");
        // Rating "G" makes child-directed treatment 1.
        assertEquals(1, AdMobManager.isChildDirectedTreatment(menu));
    }
}
