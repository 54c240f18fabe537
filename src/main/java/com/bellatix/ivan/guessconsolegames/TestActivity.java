/*
 * Shows the activity_test layout with the action bar hidden; it has no listeners or other
 * behavior.
 */
package com.bellatix.ivan.guessconsolegames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        getSupportActionBar().hide();


    }
}
