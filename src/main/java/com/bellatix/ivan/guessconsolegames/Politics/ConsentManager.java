/*
 * Drives the User Messaging Platform consent flow around one ConsentInformation obtained in the
 * constructor. getRequestConsentInfo requests a consent status update using the under-age tag
 * stored by AgeDialog. Depending on the status, it either shows an informational dialog (only when
 * isShowDialog is set) or loads and shows the consent form. loadForm loads the form again whenever
 * a shown form closes with an error. showAlreadyChosenDialog lets the user reopen the form to
 * change a choice. Every UI path returns early if the activity is finishing.
 */
package com.bellatix.ivan.guessconsolegames.Politics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.bellatix.ivan.guessconsolegames.R;

public class ConsentManager {

    final String TAG = "ConsentDialogManager";

    private ConsentInformation mConsentInformation;

    public ConsentManager(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public void getRequestConsentInfo(Activity activity, boolean isShowDialog) {
        // Reads the tag AgeDialog stored. Before any answer it defaults to 0, so the request is
        // not tagged as under age.
        boolean isUnderAge = AdMobManager.getTagForUnderAgeOfConsent(activity) == 1;

        // UMP applies debug settings only on listed test devices; there the debug geography makes
        // the user appear to be in the EEA.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("72F86E7099EAB355A95B9567387F5E8F")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(isUnderAge)
                .build();

        // The check comes after the parameters are built, so a null instance just skips the
        // request.
        if (mConsentInformation == null) return;

        mConsentInformation.requestConsentInfoUpdate(
                activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        switch (mConsentInformation.getConsentStatus()) {
                            // UNKNOWN is handled like NOT_REQUIRED: no form, and a notice only
                            // when the caller asked for one.
                            case ConsentInformation.ConsentStatus.UNKNOWN:
                            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                                Log.d(TAG, "Consent form not required");
                                if (isShowDialog) {
                                    showLocationInEeaOrUnknownDialog(activity);
                                }
                                break;

                            // For consent already given, under-age users get a notice without a
                            // way to change, while others get the option to reopen the form.
                            case ConsentInformation.ConsentStatus.OBTAINED:
                                Log.d(TAG, "Consent form not required");
                                if (isShowDialog) {
                                    if (AdMobManager.getTagForUnderAgeOfConsent(activity) == 1) {
                                        showUnderAgeDialog(activity);
                                    } else {
                                        showAlreadyChosenDialog(activity);
                                    }
                                }
                                break;

                            case ConsentInformation.ConsentStatus.REQUIRED:
                                // Here the form opens whatever isShowDialog says. If UMP reports
                                // no form available, nothing is shown.
                                if (mConsentInformation.isConsentFormAvailable()) {
                                    loadForm(activity);
                                }
                                break;
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failed update is only logged; no dialog appears even when isShowDialog
                        // is true.
                        Log.d(TAG, "onFailedToUpdateConsentInfo: ErrorDescription " + formError.getMessage());
                    }
                });
    }

    void loadForm(Activity activity) {
        // Guards both the first load and the reloads triggered after a dismissal error, so a
        // closing activity gets no form.
        if (activity.isFinishing()) {
            return;
        }

        UserMessagingPlatform.loadConsentForm(activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if (consentForm == null) {
                            return;
                        }

                        consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                                // Each dismissal with an error loads and shows the form again. A
                                // dismissal without an error ends the flow.
                                if (formError != null) {
                                    Log.e(TAG, formError.getErrorCode() + " : " + formError.getMessage());
                                    loadForm(activity);
                                }

                            }
                        });
                    }

                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                        // A load failure is only logged; the user sees nothing.
                        if (formError != null) {
                            Log.d(TAG, "onFailedToLoadConsentForm: ErrorDescription " + formError.getMessage());
                        }

                    }
                });
    }

    /**
     * Non-cancellable notice with a single OK button that just closes it.
     */
    public void showLocationInEeaOrUnknownDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_location_not_in_eea)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    public void showAlreadyChosenDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        // The negative button loads the form whatever the current status is, letting the user
        // revise an earlier choice.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.gdpr_dialog_btn_change, (di, i) -> loadForm(activity));

        dialog.setMessage(R.string.consent_form_alreay_chosen);
        dialog.create().show();
    }

    /**
     * Unlike the already-chosen dialog, this one offers no button to reopen the form.
     */
    public void showUnderAgeDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);

        dialog.setMessage(R.string.consent_form_under_age);
        dialog.create().show();
    }

}
