/*
 * Entry screen: it starts ad setup, shows the age prompt on the first start and then requests
 * consent, and routes the play and feedback buttons. The feedback button opens a three-way review
 * dialog. Both non-neutral answers record that the review prompt was answered before leaving this
 * screen.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatix.ivan.guessconsolegames.Politics.AdMobManager;
import com.bellatix.ivan.guessconsolegames.Politics.AgeDialog;
import com.bellatix.ivan.guessconsolegames.Politics.ConsentManager;

import mehdi.sakout.fancybuttons.FancyButton;

public class Menu extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().hide();
        FancyButton btnPlay = findViewById(R.id.btn_play);

        btnPlay.setOnClickListener(this);
        FancyButton btnFeedback = findViewById(R.id.btn_feedback);
        btnFeedback.setOnClickListener(this);

        TextView textView = findViewById(R.id.hyperlink);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Ad setup starts before the age and consent steps run.
        AdMobManager.initialize(this);
        // The age prompt comes first on the first start; the consent request follows it.
        if (!AgeDialog.isUserAgreementDialogPref(this)) {
            new AgeDialog().onShow(this, () -> new ConsentManager(this).getRequestConsentInfo(this, false));
        } else {
            new ConsentManager(this).getRequestConsentInfo(this, false);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_play:
                // Play opens MainActivity without finishing the menu, so Back returns here.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_feedback:
                showReviewDialog();
                break;
        }
    }


    public void showReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(getResources().getString(R.string.review_dialog_title))
                .setMessage(getResources().getString(R.string.review_dialog_mes))
                .setPositiveButton(getResources().getString(R.string.review_dialog_positive), new DialogInterface.OnClickListener() {
                    // Marks the review as agreed, then opens the store page for this app's package
                    // in whatever app handles the view intent.
                    public void onClick(DialogInterface dialog, int id) {
                        ((GlobalState) getApplication()).setReviewAgreed();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bellatix.ivan.guessconsolegames"));
                        startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.review_dialog_negative), new DialogInterface.OnClickListener() {
                    // Also marks the review as agreed, then opens the feedback reasons screen.
                    // Exit false there means that screen finishes instead of ending the process.
                    public void onClick(DialogInterface dialog, int id) {
                        ((GlobalState) getApplication()).setReviewAgreed();
                        Intent intent = new Intent(getBaseContext(), ReviewActivity.class);
                        intent.putExtra("exit", false);
                        startActivity(intent);
                        // Unlike the positive branch, Menu is finished here, so it is not kept
                        // under the reasons screen.
                        finish();
                    }
                })
                .setNeutralButton(getResources().getString(R.string.review_dialog_neutral), new DialogInterface.OnClickListener() {
                    // Neutral only closes the dialog and leaves the review flag unset.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // создаем AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
