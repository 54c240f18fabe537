/*
 * Shows a non-cancellable age prompt through onShow, with a picker limited to ages 7 to 99. OK
 * records that the prompt was answered and turns the age into an ad content rating and under-age
 * tag. It then re-initializes Mobile Ads, runs the callback and closes. Exit closes the app's
 * activities instead, so the prompt can only be left by answering or quitting.
 * isUserAgreementDialogPref lets callers check whether an answer was already given.
 */
package com.bellatix.ivan.guessconsolegames.Politics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bellatix.ivan.guessconsolegames.R;
import com.bellatix.ivan.guessconsolegames.StandartCallback;
import com.bellatix.ivan.guessconsolegames.Utils.SharedPrefs;

public class AgeDialog extends DialogFragment {

    /**
     * Assigned by onShow. It is not saved, so after the system recreates the fragment it would be
     * null; onCreate closes such an instance.
     */
    StandartCallback mCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the prompt has lost its callback: it closes, and the activity,
        // created anew too, shows a new prompt with its callback.
        if (savedInstanceState != null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View dialogView = View.inflate(getActivity(), R.layout.dialog_age, null);

        final LinearLayout linearLayoutPicker = dialogView.findViewById(R.id.layoutPicker);
        // The picker is built in code and placed in the layout's placeholder. Its range bounds
        // every age the OK handler can see.
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(7);
        picker.setMaxValue(99);
        linearLayoutPicker.addView(picker);

        Button ok = dialogView.findViewById(R.id.btnAgeOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored first, then the rating and tags, and initialize runs. The
                // callback comes last, so it sees the updated ad configuration.
                AgeDialog.setUserAgreementDialogPref(getActivity(), true);
                setMaxAdContentRating(picker.getValue());
                if(mCallback != null){
                    mCallback.onCall();
                }
                AgeDialog.this.dismiss();
            }
        });

        Button exit = dialogView.findViewById(R.id.btnAgeExit);
        // finishAffinity closes this activity and those below it in the same task.
        exit.setOnClickListener(view->getActivity().finishAffinity());

        TextView tvUserAgreement = dialogView.findViewById(R.id.tvUserAgreement);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setCancelable(false);

        // The DialogFragment's own flag governs back-press and outside-touch dismissal of the
        // dialog it hosts. The builder and dialog flags alone would not stop it.
        setCancelable(false);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Maps the picked age to stored values. 16 or more gives "MA" with under-age 0. 12 to 15 gives
     * "T" with under-age 1. 7 to 11 gives "PG" with under-age 1. For example, age 13 stores "T"
     * and 1, and AdMobManager then derives child-directed 0 from "T"; age 9 stores "PG", which
     * gives child-directed 1.
     */
    private void setMaxAdContentRating(int age){
        if (age >= 16){
            AdMobManager.setMaxAdContentRating(getActivity(), "MA");
            AdMobManager.setTagForUnderAgeOfConsent(getActivity(), 0);
        }else if(age >= 12){
            AdMobManager.setMaxAdContentRating(getActivity(), "T");
            AdMobManager.setTagForUnderAgeOfConsent(getActivity(), 1);
        }else if(age >= 7){
            AdMobManager.setMaxAdContentRating(getActivity(), "PG");
            AdMobManager.setTagForUnderAgeOfConsent(getActivity(), 1);
        }else{
            AdMobManager.setMaxAdContentRating(getActivity(), "G");
            AdMobManager.setTagForUnderAgeOfConsent(getActivity(), 1);
        }
        // Re-initializing reads the values just stored, so the new rating and tags take effect
        // now.
        AdMobManager.initialize(getActivity());
    }


    public static boolean isUserAgreementDialogPref(Activity activity) {
        return SharedPrefs.getBoolean(activity, "under_age_pref", false);
    }

    public static void setUserAgreementDialogPref(Activity activity, boolean value) {
        SharedPrefs.putBoolean(activity, "under_age_pref", value);
    }

    /**
     * show commits the fragment transaction asynchronously. The dialog and its buttons therefore
     * exist only after this method returns, by which point the callback is already set.
     */
    public void onShow(AppCompatActivity activity, StandartCallback callback){
        show(activity.getFragmentManager(), "Age");
        mCallback = callback;
    }
}
