/*
 * Screen with a single button that starts the game over from level one.
 */
package com.bellatix.ivan.guessconsolegames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mehdi.sakout.fancybuttons.FancyButton;

public class FinalPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_page);
        getSupportActionBar().hide();

        FancyButton btnAgain = (FancyButton) findViewById(R.id.btnAgain);
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinalPage.this.playAgain();
            }
        });
    }

    /**
     * Resets the saved level and opened letters through the application object, then opens
     * MainActivity. This activity is not finished here, so it stays on the back stack.
     */
    private void playAgain(){
        ((GlobalState)getApplication()).resetLevel();
        startActivity(new Intent(FinalPage.this, MainActivity.class));
    }
}
