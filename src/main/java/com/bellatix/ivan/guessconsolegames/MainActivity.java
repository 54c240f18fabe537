/*
 * Runs one screen of a word-guessing game: each level shows a picture and an answer split at its
 * first space into two words, which the player spells by tapping 14 letter keys into rows of blank
 * slots. loadLevel looks up the level's text and picture resources. makePage then builds the
 * slots, scatters the answer's letters among random filler on the keys, and reapplies letters
 * already revealed through GlobalState. Every placement runs checkResult, which compares the
 * filled slots with the answer and, on a match, advances the level in GlobalState and rebuilds the
 * page. The help buttons store a request type in GlobalState and open VideoPage. When this
 * activity is created with the "rewarded" extra set to true, onCreate uses that type to reveal a
 * letter, show the tip or fill the whole word.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Banner ad view, loaded in onCreate and loaded again on every onResume.
     */
    AdView mAdVew;

    /**
     * Application-wide state shared with the other screens: current level, revealed letter
     * indexes, tip flag, pending reward type and review flag.
     */
    GlobalState global;
    SoundManager soundManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    //current phrase
    Pair<String, String> sourceWords;

    /**
     * Answer slots in reading order, first word then second word, so slot i always matches
     * character i of sourceWords.first + sourceWords.second; null until makePage runs.
     */
    List<Button> m_list;
    /**
     * The full-size picture dialog, kept so closeDialog can cancel it.
     */
    AlertDialog dialog;

    /**
     * Level read once in onCreate; the rest of the class reads global.getCurrentLevel() directly.
     */
    int current_level;
    /**
     * Drawable id of the current level's picture, resolved in makePage and used by loadImage,
     * showBigImage and the background colour.
     */
    int levelImage;

    /**
     * Particle emitters for the win effect, created in playEffects and stopped in stopEffects.
     */
    ParticleSystem psLeft;
    ParticleSystem psRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout, sizes the picture, wires all buttons, builds the current level, then
        // applies any pending reward.
        super.onCreate(savedInstanceState);

        global = (GlobalState)this.getApplication();
        current_level = global.getCurrentLevel();

        setContentView(R.layout.activity_game);

        getSupportActionBar().hide(); //hide the title bar

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        soundManager = new SoundManager(this);

        final ImageView image = findViewById(R.id.imageView);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The picture takes two fifths of the screen height, e.g. 1920 px tall gives 768 px.
        lp.height = metrics.heightPixels * 2 / 5;
        image.setLayoutParams(lp);

        ImageView gradient = (ImageView) findViewById(R.id.gradient);
        ConstraintLayout.LayoutParams gradientParams = (ConstraintLayout.LayoutParams) gradient.getLayoutParams();
        // Places the gradient strip so it overlaps the last 75 px of the picture, e.g. 768 - 75 =
        // 693 px, letting the picture fade into the background colour.
        gradientParams.topMargin = lp.height - 75;
        gradient.setLayoutParams(gradientParams);

        // Shared by all 14 letter keys: a key moves its letter into the first blank slot and is
        // disabled so the same key cannot be used twice.
        View.OnClickListener letter_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button pressed_button = (Button)v;

                //do not open a new letter if there is no free space for it
                if(isNewLetterAllowed() == false) {
                    return;
                }

                pressed_button.setEnabled(false);
                String letter = pressed_button.getText().toString();
                setNextLetter(letter);

            }
        };


        // The 14 key ids btnLetter1 to btnLetter14 are also looked up by name elsewhere, so the
        // layout must keep these exact ids.
        Button btnLetter1 = (Button)findViewById(R.id.btnLetter1);
        btnLetter1.setOnClickListener(letter_listener);
        Button btnLetter2 = (Button)findViewById(R.id.btnLetter2);
        btnLetter2.setOnClickListener(letter_listener);
        Button btnLetter3 = (Button)findViewById(R.id.btnLetter3);
        btnLetter3.setOnClickListener(letter_listener);
        Button btnLetter4 = (Button)findViewById(R.id.btnLetter4);
        btnLetter4.setOnClickListener(letter_listener);
        Button btnLetter5 = (Button)findViewById(R.id.btnLetter5);
        btnLetter5.setOnClickListener(letter_listener);
        Button btnLetter6= (Button)findViewById(R.id.btnLetter6);
        btnLetter6.setOnClickListener(letter_listener);
        Button btnLetter7 = (Button)findViewById(R.id.btnLetter7);
        btnLetter7.setOnClickListener(letter_listener);
        Button btnLetter8 = (Button)findViewById(R.id.btnLetter8);
        btnLetter8.setOnClickListener(letter_listener);
        Button btnLetter9 = (Button)findViewById(R.id.btnLetter9);
        btnLetter9.setOnClickListener(letter_listener);
        Button btnLetter10 = (Button)findViewById(R.id.btnLetter10);
        btnLetter10.setOnClickListener(letter_listener);
        Button btnLetter11 = (Button)findViewById(R.id.btnLetter11);
        btnLetter11.setOnClickListener(letter_listener);
        Button btnLetter12 = (Button)findViewById(R.id.btnLetter12);
        btnLetter12.setOnClickListener(letter_listener);
        Button btnLetter13 = (Button)findViewById(R.id.btnLetter13);
        btnLetter13.setOnClickListener(letter_listener);
        Button btnLetter14 = (Button)findViewById(R.id.btnLetter14);
        btnLetter14.setOnClickListener(letter_listener);

        // Offers the full answer for watching a video; request type 3 tells the reward branch
        // below to call openFullWord.
        View.OnClickListener btnHelpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(R.string.tip)
                        .setMessage(R.string.wordForAd)
                        .setCancelable(false)
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        global.setRequestType(3);
                                        goToVideoPage();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        // Offers the level tip; request type 2 makes the reward branch set the tip flag and redraw
        // the tip line.
        View.OnClickListener btnTipListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(R.string.tip)
                        .setMessage(R.string.tipForBanner)
                        .setCancelable(false)
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        global.setRequestType(2);
                                        goToVideoPage();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        // onClick on letter with ?
        View.OnClickListener letterHelpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(R.string.tip)
                        .setMessage(R.string.letterForBanner)
                        .setCancelable(false)
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        global.setRequestType(1);
                                        goToVideoPage();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        Button btnHelp = (Button)findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(btnHelpListener);

        Button btnTip = (Button)findViewById(R.id.btnTip);
        btnTip.setOnClickListener(btnTipListener);

        Button btnLetterHelp = (Button)findViewById(R.id.btnLetterHelp);
        btnLetterHelp.setOnClickListener(letterHelpListener);

        // The level must be built before the reward branch, since openNewLetter, openFullWord and
        // refreshTip all read sourceWords, m_list or the tip view it fills.
        loadLevel(global.getCurrentLevel());

        //process rewarded messages
        Intent intent = getIntent();
        String message = intent.getStringExtra("rewarded");

        // m_list stays null when no level is left to build, and then no reward applies.
        if(message != null && message.equalsIgnoreCase("true") && m_list != null) {
            if(global.getRequestedType() == 1) {
                openNewLetter();
            }
            else if(global.getRequestedType() == 2) {
                global.setTipActivated();
                refreshTip();
            }
            else if(global.getRequestedType() == 3) {
                openFullWord();
            }

            // Marks the reward as used on this Intent object, so later reads of it see "false"
            // instead of granting the reward again.
            intent.putExtra("rewarded", "false");
        }

        // Banner
        mAdVew = (AdView) findViewById(R.id.bannerMain);
        mAdVew.loadAd(new AdRequest.Builder().build());

    }



    @Override
    protected void onResume() {
        // Requests a fresh banner each time the screen comes to the foreground, including the
        // first start right after onCreate.
        super.onResume();

        if (mAdVew != null)
            mAdVew.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sound resources held by SoundManager when the activity is destroyed.
        soundManager.release();
    }

    /**
     * Opens the video screen after the player accepts one of the three help offers; the request
     * type must already be stored in GlobalState.
     */
    private void goToVideoPage() {
        Intent intent1 = new Intent(this, VideoPage.class);
        startActivity(intent1);
    }

    private void goToBannerPage() {
        Intent intent2 = new Intent(this, BannerActivity.class);
        startActivity(intent2);
    }

    /**
     * Analytics events fire for milestone levels 2, 3, 5, 10 and 20, plus "level_up" on every
     * call, including the first load in onCreate.
     */
    private void loadLevel(int level) {

        if(level == 2) { mFirebaseAnalytics.logEvent("level_2_reached", null); }
        if(level == 3) { mFirebaseAnalytics.logEvent("level_3_reached", null); }
        if(level == 10) { mFirebaseAnalytics.logEvent("level_10_reached", null); }
        if(level == 5) { mFirebaseAnalytics.logEvent("level_5_reached", null); }
        if(level == 20) { mFirebaseAnalytics.logEvent("level_20_reached", null); }

        mFirebaseAnalytics.logEvent("level_up", null);

        // Levels are string resources named level1, level2 and so on; e.g. level 7 looks up
        // "level7".
        String levelName = "level" + String.valueOf(level);
        // getIdentifier returns 0 for a missing resource, so the first level number without a
        // string ends the game by opening FinalPage. makePage does not run then, and m_list keeps
        // its old value.
        if (getResources().getIdentifier(levelName, "string", getPackageName()) > 0) {
            String level_text = getString(getResources().getIdentifier(levelName, "string", getPackageName()));
            makePage(level_text, levelName);
        }
        else {
            Intent intent = new Intent(this, FinalPage.class);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the whole play area for one level: answer words, placeholder and picture,
     * background colour, slots, key letters and revealed letters. It resets all state left from
     * the previous level.
     */
    private void makePage(String text, String image_text) {

        //find the space in the middle
        int gap = text.indexOf(" ");

        // Only the first space splits the text, e.g. "Super Nintendo" gives ("Super", "Nintendo");
        // with no space (-1) or a leading space (0) the whole text is the first word and the
        // second is empty.
        if(gap > 0) {
            sourceWords = new Pair<String, String>(text.substring(0, gap), text.substring(gap + 1, text.length()));
        }
        else {
            sourceWords = new Pair<String, String>(text, "");
        }

        LinearLayout row = (LinearLayout)findViewById(R.id.wordFiled);
        LinearLayout row2 = (LinearLayout)findViewById(R.id.wordFiled2);
        m_list = new ArrayList<Button>();

        ImageView image = (ImageView)findViewById(R.id.imageView);

        //find the image of the level
        levelImage = getResources().getIdentifier(image_text.toLowerCase(), "drawable", getPackageName());

        // A placeholder image is shown first; the level picture replaces it after the delay below.
        image.setImageResource(R.drawable.giphy);

        //delay one and a half seconds
        final Handler handler = new Handler();
        // The Handler is created on the UI thread, so loadImage runs there 1500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // show the image
                loadImage();
            }
        }, 1500);

        ConstraintLayout layout = (ConstraintLayout)findViewById(R.id.background);
        // The bitmap is decoded only to pick a colour; the ImageView loads the drawable on its
        // own.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), levelImage);
        //calculate a dominant color of the image
        int color = getDominantColor(bitmap);
        //make background the same color as the image
        layout.setBackgroundColor(color);

        // Runs from fully transparent at the top to the background colour at the bottom, so the
        // lower edge of the picture blends into the page.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0x00ffffff, color});
        gradient.setCornerRadius(0f);

        ImageView imageGrad = (ImageView) findViewById(R.id.gradient);
        imageGrad.setImageDrawable(gradient);

        // Tapping a filled slot hands its letter back. The first disabled key with the same
        // letter, ignoring case, is re-enabled and the slot goes back to "_". A slot already
        // showing "_" finds no matching key and stays blank. Revealed slots are disabled, so they
        // can't be cleared.
        View.OnClickListener empty_letter_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button pressed_button = (Button)v;
                for(int i = 1; i < 15; i++) {
                    String resource = "btnLetter" + String.valueOf(i);
                    Button btn_el = (Button)findViewById(getResources().getIdentifier(resource, "id", getPackageName()));
                    if(btn_el.getText().toString().equalsIgnoreCase(pressed_button.getText().toString())
                            && btn_el.isEnabled() == false) {
                        btn_el.setEnabled(true);
                        break;
                    }
                }

                pressed_button.setText("_");
            }
        };

        // Slots from the previous level are removed before new ones are added; m_list was already
        // replaced above.
        row.removeAllViews();
        row2.removeAllViews();
        // One slot per character of the first word in the top row, each sharing the row width
        // equally through weight 1.
        for(int i=0; i < sourceWords.first.length(); i++) {
            // dynamically create the buttons for the new level
            Button button = new Button(this);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setOnClickListener(empty_letter_listener);
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            button.setBackgroundResource(R.drawable.empty);
            button.setTextSize(22.0f);
            button.setText("_");
            button.setTextColor(Color.YELLOW);

            row.addView(button);
            m_list.add(button);
        }

        // The second word fills the second row; an empty second word leaves that row empty.
        for(int i=0; i < sourceWords.second.length(); i++) {
            // dynamically create the buttons for the new level
            Button button = new Button(this);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setOnClickListener(empty_letter_listener);
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            button.setBackgroundResource(R.drawable.empty);
            button.setTextSize(22.0f);
            button.setText("_");
            button.setTextColor(Color.YELLOW);

            row2.addView(button);
            m_list.add(button);
        }

        // Maps key positions 0 to 13 to letters. Each answer character takes a random free
        // position; taken positions are retried, so the two words together must have at most 14
        // characters or the loop never ends.
        Random r = new Random();
        Map<Integer, String> m = new HashMap<Integer, String>();
        int i = 0;

        //put the first word to the random position
        while (i < sourceWords.first.length()) {
            int k = r.nextInt(14);
            if(!m.containsKey(k)) {
                m.put(k, sourceWords.first.substring(i, i + 1).toUpperCase());
                i++;
            }
        }

        //put the second word to the random position
        i = 0;
        while (i < sourceWords.second.length()) {
            int k = r.nextInt(14);
            if(!m.containsKey(k)) {
                m.put(k, sourceWords.second.substring(i, i + 1).toUpperCase());
                i++;
            }
        }

        //fill the array with random letters
        i = 0;
        // Positions left free get random A to Z letters, which may repeat answer letters, e.g. a
        // 9-letter answer leaves 5 filler keys.
        while(i < 14) {
            if(m.containsKey(i) == false) {
                int k = r.nextInt(26);
                m.put(i, "ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(k, k + 1));
            }
            i++;
        }


        // Clears the tip line, or shows the tip if it was already activated.
        refreshTip();


        // Key n shows m.get(n - 1) and is enabled again, undoing keys disabled during the previous
        // level.
        Button btnLetter1 = (Button)findViewById(R.id.btnLetter1);
        btnLetter1.setText(m.get(0));
        btnLetter1.setEnabled(true);
        Button btnLetter2 = (Button)findViewById(R.id.btnLetter2);
        btnLetter2.setText(m.get(1));
        btnLetter2.setEnabled(true);
        Button btnLetter3 = (Button)findViewById(R.id.btnLetter3);
        btnLetter3.setText(m.get(2));
        btnLetter3.setEnabled(true);
        Button btnLetter4 = (Button)findViewById(R.id.btnLetter4);
        btnLetter4.setText(m.get(3));
        btnLetter4.setEnabled(true);
        Button btnLetter5 = (Button)findViewById(R.id.btnLetter5);
        btnLetter5.setText(m.get(4));
        btnLetter5.setEnabled(true);
        Button btnLetter6 = (Button)findViewById(R.id.btnLetter6);
        btnLetter6.setText(m.get(5));
        btnLetter6.setEnabled(true);
        Button btnLetter7 = (Button)findViewById(R.id.btnLetter7);
        btnLetter7.setText(m.get(6));
        btnLetter7.setEnabled(true);
        Button btnLetter8 = (Button)findViewById(R.id.btnLetter8);
        btnLetter8.setText(m.get(7));
        btnLetter8.setEnabled(true);
        Button btnLetter9 = (Button)findViewById(R.id.btnLetter9);
        btnLetter9.setText(m.get(8));
        btnLetter9.setEnabled(true);
        Button btnLetter10 = (Button)findViewById(R.id.btnLetter10);
        btnLetter10.setText(m.get(9));
        btnLetter10.setEnabled(true);
        Button btnLetter11 = (Button)findViewById(R.id.btnLetter11);
        btnLetter11.setText(m.get(10));
        btnLetter11.setEnabled(true);
        Button btnLetter12 = (Button)findViewById(R.id.btnLetter12);
        btnLetter12.setText(m.get(11));
        btnLetter12.setEnabled(true);
        Button btnLetter13 = (Button)findViewById(R.id.btnLetter13);
        btnLetter13.setText(m.get(12));
        btnLetter13.setEnabled(true);
        Button btnLetter14 = (Button)findViewById(R.id.btnLetter14);
        btnLetter14.setText(m.get(13));
        btnLetter14.setEnabled(true);

        //open letters saved in the global state
        checkOpenedLetters();
    }

    /**
     * Swaps the placeholder for the level picture; only then does a tap open the full-size view.
     */
    private void loadImage() {
        ImageView image = (ImageView)findViewById(R.id.imageView);
        image.setImageResource(levelImage);

        // enable onClick for full screen image
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage();
            }
        });
    }

    /**
     * Reads the tip flag from GlobalState. If it is set and a "tip" + level string exists, the
     * line shows the label followed by the tip. If it is set but no such string exists, the
     * previous text stays. If it is not set, the line is cleared.
     */
    private void refreshTip() {
        TextView tip =(TextView) findViewById(R.id.textTip);
        //retrieve tip if it was activated
        if(global.wasTipActivated() == true) {
            String tip_name = "tip" + String.valueOf(global.getCurrentLevel());
            if (getResources().getIdentifier(tip_name, "string", getPackageName()) > 0) {
                String tip_text = getString(getResources().getIdentifier(tip_name, "string", getPackageName()));
                tip.setText(getResources().getString(R.string.labelTip) + tip_text);
            }
        }
        else {
            tip.setText("");
        }
    }

    /**
     * Re-enables all 14 keys so checkOpenedLetters can disable exactly the keys used by revealed
     * letters.
     */
    private void enableButtons() {
        Button btnLetter1 = (Button)findViewById(R.id.btnLetter1);
        btnLetter1.setEnabled(true);
        Button btnLetter2 = (Button)findViewById(R.id.btnLetter2);
        btnLetter2.setEnabled(true);
        Button btnLetter3 = (Button)findViewById(R.id.btnLetter3);
        btnLetter3.setEnabled(true);
        Button btnLetter4 = (Button)findViewById(R.id.btnLetter4);
        btnLetter4.setEnabled(true);
        Button btnLetter5 = (Button)findViewById(R.id.btnLetter5);
        btnLetter5.setEnabled(true);
        Button btnLetter6 = (Button)findViewById(R.id.btnLetter6);
        btnLetter6.setEnabled(true);
        Button btnLetter7 = (Button)findViewById(R.id.btnLetter7);
        btnLetter7.setEnabled(true);
        Button btnLetter8 = (Button)findViewById(R.id.btnLetter8);
        btnLetter8.setEnabled(true);
        Button btnLetter9 = (Button)findViewById(R.id.btnLetter9);
        btnLetter9.setEnabled(true);
        Button btnLetter10 = (Button)findViewById(R.id.btnLetter10);
        btnLetter10.setEnabled(true);
        Button btnLetter11 = (Button)findViewById(R.id.btnLetter11);
        btnLetter11.setEnabled(true);
        Button btnLetter12 = (Button)findViewById(R.id.btnLetter12);
        btnLetter12.setEnabled(true);
        Button btnLetter13 = (Button)findViewById(R.id.btnLetter13);
        btnLetter13.setEnabled(true);
        Button btnLetter14 = (Button)findViewById(R.id.btnLetter14);
        btnLetter14.setEnabled(true);
    }

    /**
     * Redraws every revealed letter from the indexes in GlobalState. Each one writes the correct
     * character into its slot, disables the slot so it cannot be cleared, and disables one
     * matching key so the keyboard offers that letter once less.
     */
    private void checkOpenedLetters() {
        enableButtons();

        //open previously opened letters
        ArrayList<Integer> openLetters = global.getOpenLetters();

        // Slot indexes refer to the two words joined with no space, the same order m_list uses.
        String test = sourceWords.first + sourceWords.second;

        for (int i = 0; i < openLetters.size(); i++) {
            //get the button for the letter
            int index = openLetters.get(i);

            // Stored indexes outside the current slot list are skipped.
            if(index >= 0 && index < m_list.size()) {
                m_list.get(index).setText(test.substring(index, index + 1));
                m_list.get(index).setEnabled(false);
                //disable the button in the set of variants
                String letter = test.substring(index, index + 1);
                // Only the first enabled key with that letter, ignoring case, is disabled, so a
                // letter that occurs twice keeps its second key.
                for(int j = 1; j < 15; j++) {
                    String resource = "btnLetter" + String.valueOf(j);
                    Button btn_el = (Button) findViewById(getResources().getIdentifier(resource, "id", getPackageName()));
                    if (btn_el.getText().toString().equalsIgnoreCase(letter)
                            && btn_el.isEnabled() == true) {
                        btn_el.setEnabled(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reveals one random unrevealed slot as a reward, records it in GlobalState, redraws, and
     * checks whether the answer is now complete.
     */
    private void openNewLetter() {
        //get list of opened letters
        ArrayList<Integer> openLetters = global.getOpenLetters();

        //generate random letter for open
        Random r = new Random();
        // When every index is already in openLetters, the loop below stops and nothing new opens.
        int j = r.nextInt(m_list.size());

        //pick a letter that is not opened yet
        while(openLetters.contains(j) == true && openLetters.size() < m_list.size()) {
            j = r.nextInt(m_list.size());
        }

        //remember the opened letter in the global state
        global.openLetter(j);

        //draw the list of opened letters
        checkOpenedLetters();

        checkResult();
    }

    /**
     * Writes every correct character into the slots, so the following checkResult always finds a
     * match and shows the win dialog.
     */
    private void openFullWord() {
        //concatenated word
        String test = sourceWords.first + sourceWords.second;

        for(int i = 0; i < m_list.size(); i++) {
            Button btn = m_list.get(i);
            btn.setText(test.substring(i, i + 1));
        }

        //check result
        checkResult();
    }

    /**
     * Fills only the first blank slot, "_" or empty, in reading order, then checks the answer;
     * with no blank slot nothing changes.
     */
    private void setNextLetter(String letter) {

        int i = 0;
        while(i < m_list.size()) {

            Button button = m_list.get(i);
            String value = button.getText().toString();
            if(value.isEmpty() == true || value.equals("_")) {
                button.setText(letter);

                checkResult();

                break;
            }

            i++;
        }
    }

    /**
     * True while at least one slot is blank; the key listener uses it to refuse a tap on a full
     * board.
     */
    private Boolean isNewLetterAllowed() {

        int i = 0;
        while(i < m_list.size()) {

            Button button = m_list.get(i);
            String value = button.getText().toString();
            if(value.isEmpty() == true || value.equals("_")) {
                return true;
            }

            i++;
        }
        return false;
    }

    /**
     * Does nothing while any slot is blank. Once all are filled, it joins their texts in order and
     * compares them with the two words joined with no space, ignoring case, e.g. slots
     * S,U,P,E,R,N,E,S match ("Super", "Nes").
     */
    private void checkResult() {
        int i = 0;
        String result = new String();
        while(i < m_list.size()) {

            Button button = m_list.get(i);
            String value = button.getText().toString();
            if(value.isEmpty() == true || value.equals("_")) {
                return;
            }

            result += button.getText().toString();

            i++;
        }

        if(result.toUpperCase().equalsIgnoreCase((sourceWords.first + sourceWords.second).toUpperCase()) == false) {
            // On a wrong answer the letters stay in place, so the player can tap slots to give
            // letters back and try again.
            if(soundManager != null) soundManager.playError();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.wrong))
                    .setMessage(getResources().getString(R.string.yourWordIsWrong))
                    .setCancelable(false)
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // The interstitial is shown only after the player closes the
                                    // wrong-answer dialog.
                                    AdmobInterstitial.showAd(MainActivity.this);

                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        else {
            //play particle effects
            playEffects();

            if(soundManager != null) soundManager.playWin();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            //retrieve tip
            String tip_name = "tip" + String.valueOf(global.getCurrentLevel());
            String tip_text = "";
            if(getResources().getIdentifier(tip_name, "string", getPackageName()) > 0) {
                tip_text = getString(getResources().getIdentifier(tip_name, "string", getPackageName()));
            }

            builder.setTitle(getResources().getString(R.string.congratulations))
                    .setMessage(getResources().getString(R.string.youRightItIs) + sourceWords.first + " " + sourceWords.second + getResources().getString(R.string.information) + tip_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.next,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The level is incremented before loadLevel, so the next page
                                    // is built for the new level.
                                    global.incrementLevel();
                                    loadLevel(global.getCurrentLevel());
                                    dialog.cancel();

                                    //stop particle effects
                                    stopEffects();

                                    AdmobInterstitial.showAd(MainActivity.this);
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Shows the level picture in a dialog that closes on tap. The picture is stretched to fill it,
     * with width screen width minus 20 px and height width / 1.3, e.g. 1080 px gives 1060 x 815.
     */
    private void showBigImage() {
        ImageView view = new ImageView(this);
        view.setImageResource(levelImage);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        dialog = new AlertDialog.Builder(this).setView(view).create();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        //the width is the screen width minus 20 pixels
        window.setLayout(screenWidth-20, (int)((screenWidth-20)/1.3));
    }

    /**
     * Cancels the dialog stored by showBigImage, so it only applies after that dialog was created.
     */
    private void closeDialog() {
        dialog.cancel();
    }

    /**
     * Picks a background colour from the picture's Palette: the most common swatch that is neither
     * near white, near black nor greyish. If all swatches are ruled out, one is kept; 0 comes back
     * only when Palette finds no swatch at all.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        List<Palette.Swatch> swatches = palette.getSwatches();
        List<Palette.Swatch> clearSwatches = new ArrayList<Palette.Swatch>(swatches);

        //drop too light, too dark and too grey swatches while more than one is left
        int i = 0;
        while(i < clearSwatches.size()) {
            // HSL index 2 is lightness and index 1 is saturation, both from 0 to 1. Lightness
            // above 0.9 or below 0.1, or saturation below 0.2, drops a swatch.
            if(clearSwatches.get(i).getHsl()[2] > 0.9 ||
                    clearSwatches.get(i).getHsl()[2] < 0.1
                    )
            {
                // After a removal i stays the same, since the next swatch shifts into position i;
                // the last remaining swatch is never removed, so the loop stops with that one.
                if(clearSwatches.size() > 1) clearSwatches.remove(i);
                else break;
            } else if (clearSwatches.get(i).getHsl()[1] < 0.2)
            {
                if(clearSwatches.size() > 1) clearSwatches.remove(i);
                else break;
            } else {
                i++;
            }
        }

        // Sorted by pixel count, largest first, so index 0 is the most common remaining colour,
        // e.g. populations 120, 900, 40 become 900, 120, 40.
        Collections.sort(clearSwatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch l, Palette.Swatch r) {
                return r.getPopulation() - l.getPopulation();
            }
        });

        return  clearSwatches.size() > 0 ? clearSwatches.get(0).getRgb() : 0;
    }

    /**
     * Asks the player for a store review. Yes and No both set the review flag, so the dialog won't
     * show again; the neutral button only closes it, so it can come back on the next back press.
     */
    public void showReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.review_dialog_title))
                .setMessage(getResources().getString(R.string.review_dialog_mes))
                .setPositiveButton(getResources().getString(R.string.review_dialog_positive),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                //log positive
                                FirebaseAnalytics.getInstance(getBaseContext()).logEvent("review_dialog_positive", null);

                                GlobalState g = (GlobalState)getApplication();
                                g.setReviewAgreed();
                                // Yes opens the app's store page and then closes the dialog,
                                // staying in the game.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bellatix.ivan.guessconsolegames"));
                                startActivity(intent);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.review_dialog_negative),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                //log negative
                                FirebaseAnalytics.getInstance(getBaseContext()).logEvent("review_dialog_negative", null);

                                GlobalState g = (GlobalState)getApplication();
                                g.setReviewAgreed(); //set review agreed = do not bother the user again
                                // No opens ReviewActivity with "exit" false and closes this
                                // screen.
                                Intent intent = new Intent(getBaseContext(), ReviewActivity.class);
                                intent.putExtra("exit", false);
                                startActivity(intent);
                                finish();
                            }
                        })
                .setNeutralButton(getResources().getString(R.string.review_dialog_neutral),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                //log reviewDialog canceled
                                FirebaseAnalytics.getInstance(getBaseContext()).logEvent("review_dialog_cancel", null);

                                dialog.cancel();
                            }
                        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Past level 5, and until the player answers the review dialog with Yes or No, back shows
        // that dialog instead of leaving, e.g. level 6 asks, level 5 leaves.
        if (((GlobalState) getApplication()).getIsReviewAgreed() == false && global.getCurrentLevel() > 5)
        {
            showReviewDialog();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Starts two confetti emitters for a correct answer, each with up to 200 particles living 4000
     * ms and emitted at 50 per second. The angle ranges 180 to 270 and 270 to 360 mirror each
     * other around 270, and both share the same acceleration at angle 90.
     */
    void playEffects() {
        View viewRight = findViewById(R.id.rightBase);
        // Without the rightBase view no emitter starts; without leftBase only the first one runs.
        if(viewRight == null) return;
        psLeft = new ParticleSystem(this, 200, R.drawable.pixel_red, 4000);
        psLeft.setSpeedModuleAndAngleRange(0.2f, 0.8f, 180, 270)
                .setRotationSpeed(144)
                .setAcceleration(0.00015f, 90)

                .emit(viewRight, 50);

        View viewLeft = findViewById(R.id.leftBase);
        if(viewLeft == null) return;
        psRight = new ParticleSystem(this, 200, R.drawable.pixel_blue, 4000);
        psRight.setSpeedModuleAndAngleRange(0.2f, 0.8f, 270, 360)
                .setRotationSpeed(144)
                .setAcceleration(0.00015f, 90)

                .emit(viewLeft, 50);
    }

    /**
     * Stops both emitters from making new particles; it runs when the player goes to the next
     * level.
     */
    void stopEffects() {
        psLeft.stopEmitting();
        psRight.stopEmitting();
    }
}
