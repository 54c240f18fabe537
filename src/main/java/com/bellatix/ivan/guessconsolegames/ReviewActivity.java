/*
 * Feedback screen that logs an analytics event when it opens and one more for the reason button
 * tapped, then leaves. The exit extra picks how it leaves: false, the default, finishes only this
 * screen, while true ends the whole process.
 */
package com.bellatix.ivan.guessconsolegames;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ReviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Copied from the launching intent's exit extra in onCreate.
     */
    boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        getSupportActionBar().hide();
        // Logged on every creation, including recreation after a configuration change.
        FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("review_activity_visited", null);
        // A missing extra reads as false, so launches without it just finish.
        isExit = getIntent().getBooleanExtra("exit",false);
        findViewById(R.id.btn_graphics).setOnClickListener(this);
        findViewById(R.id.btn_no_reason).setOnClickListener(this);
        findViewById(R.id.btn_ads).setOnClickListener(this);
        findViewById(R.id.btn_easy).setOnClickListener(this);
        findViewById(R.id.btn_hard).setOnClickListener(this);
        findViewById(R.id.btn_boring).setOnClickListener(this);
        findViewById(R.id.btn_other).setOnClickListener(this);
        findViewById(R.id.btn_translation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one event name, and the event is logged with no parameters.
        switch (view.getId()){
            case R.id.btn_graphics:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_bad_graphics", null);
                break;
            case R.id.btn_translation:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_bad_translation", null);
                break;
            case R.id.btn_other:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_other", null);
                break;
            case R.id.btn_boring:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_boring", null);
                break;
            case R.id.btn_hard:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_hard", null);
                break;
            case R.id.btn_easy:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_easy", null);
                break;
            case R.id.btn_ads:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_many_ads", null);
                break;
            case R.id.btn_no_reason:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_no_reason", null);
                break;
        }

        // Runs after any click, so every tap leaves the screen whether or not its id matched a
        // case.
        if(isExit) {
            // System.exit stops the process right after logging, without the usual activity
            // finish.
            System.exit(0);
        }else{
            finish();
        }
    }
}
