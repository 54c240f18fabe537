/*
 * A word-guessing screen that reads the answer for the current level from a string resource named
 * "level" plus the number and splits it at the first space into two words. It builds one slot
 * button per letter in two rows, and spreads the answer's letters over fourteen fixed letter
 * buttons, with random filler letters in the rest. Pressing a letter fills the first empty slot,
 * and pressing a slot gives its letter back. The level, the opened letters, the tip flag and the
 * request type live in the shared GlobalState object, so makePage must run before any code that
 * uses m_list or sourceWords. Once every slot is filled, checkResult either warns or moves to the
 * next level.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TestActivity2 extends AppCompatActivity {
    /**
     * Slot buttons in answer order: the first word's letters, then the second's, so index i holds
     * letter i of first+second. It stays null until makePage runs.
     */
    List<Button> m_list;
    /**
     * The answer split at its first space; second is "" for a one-word answer.
     */
    Pair<String,String> sourceWords;
    int current_level;
    /**
     * The enlarged-image dialog opened by showBigImage; closeDialog cancels it, so it needs
     * showBigImage to have run first.
     */
    AlertDialog dialog;
    /**
     * Application object shared across screens; holds the level, the opened slot indices, the tip
     * flag and the requested reward type.
     */
    GlobalState global;
    /**
     * Drawable id looked up from the lower-cased level name; getIdentifier yields 0 when no such
     * drawable exists.
     */
    int levelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        global = (GlobalState)getApplication();
        current_level = global.getCurrentLevel();
        setContentView(R.layout.activity_test2);
        getSupportActionBar().hide();
        ImageView img=(ImageView) findViewById(R.id.imageView);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The image takes two fifths of the screen height, e.g. a 2000 px tall screen gives
        // 2*2000/5 = 800 px; multiplying before dividing keeps the integer result exact.
        int imageHeight = 2 * metrics.heightPixels / 5;
        params.height = imageHeight;
        img.setLayoutParams(params);

        ImageView gradient = (ImageView) findViewById(R.id.gradient);
        ConstraintLayout.LayoutParams cparams = (ConstraintLayout.LayoutParams)gradient.getLayoutParams();
        // The gradient overlay starts 75 px above the image's bottom edge so it fades over it;
        // with an 800 px image the top margin is 725.
        cparams.topMargin = imageHeight-75;
        gradient.setLayoutParams(cparams);


        // Shared by all 14 letter buttons: a press disables the button and writes its letter into
        // the first empty slot. When no slot is empty, the press is ignored and the button stays
        // enabled.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button pressedButton = (Button) view;
                if(isNewLetterAllowed()) {
                    pressedButton.setEnabled(false);
                    setNextLetter(pressedButton.getText().toString());
                } else {
                    return;
                }
            }
        };

        ((Button)findViewById(R.id.btnLetter1)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter2)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter3)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter4)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter5)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter6)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter7)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter8)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter9)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter10)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter11)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter12)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter13)).setOnClickListener(listener);
        ((Button)findViewById(R.id.btnLetter14)).setOnClickListener(listener);


        // Offers a video in exchange for the whole word; request type 3 is stored in global so
        // that the "rewarded" handling below calls openFullWord.
        View.OnClickListener helplistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity2.this);
                builder.setTitle(R.string.tip)
                       .setMessage(R.string.wordForAd)
                       .setCancelable(false)
                       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        global.setRequestType(3);
                        goToVideoPage();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        // Offers a banner in exchange for the tip; type 2 makes the reward handling set the tip
        // flag and redraw the tip text.
        View.OnClickListener tiplistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity2.this);
                builder.setTitle(R.string.tip)
                        .setMessage(R.string.tipForBanner)
                        .setCancelable(false)
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                global.setRequestType(2);
                                goToBannerPage();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };


        // Offers a banner in exchange for one letter; type 1 makes the reward handling call
        // openNewLetter.
        View.OnClickListener letterhelplistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity2.this);
                builder.setTitle(R.string.tip)
                    .setMessage(R.string.letterForBanner)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                         }
                      }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            global.setRequestType(1);
                            goToBannerPage();
                          }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        (findViewById(R.id.btnHelp)).setOnClickListener(helplistener);
        (findViewById(R.id.btnTip)).setOnClickListener(tiplistener);
        (findViewById(R.id.btnLetterHelp)).setOnClickListener(letterhelplistener);
        // Builds the slots and m_list; it must come before the reward handling below, which writes
        // into m_list.
        loadLevel(global.getCurrentLevel());

        Intent intent = getIntent();
        // "true" when this screen was started after a reward was earned; which reward applies
        // comes from the request type in global.
        String rewarded = intent.getStringExtra("rewarded");
        // m_list stays null when no level is left to build, and then no reward applies.
        if (rewarded != null && m_list != null) {
            if (rewarded.equalsIgnoreCase("true")) {
                if(global.getRequestedType() == 1) {
                    openNewLetter();
                } else if(global.getRequestedType() == 2) {
                     global.setTipActivated();
                     refreshTip();
                } else if(global.getRequestedType() == 3) {
                    openFullWord();
                }

                // Marks the reward as used on this activity's own intent, so a later read of the
                // extra no longer finds "true".
                intent.putExtra("rewarded", "false");
            }
        }

    }

    private void goToVideoPage() {

        startActivity(new Intent(this, VideoPage.class));
    }


    private void goToBannerPage() {

        startActivity(new Intent(this, BannerActivity.class));
    }

    /**
     * Resolves the string "level<N>", e.g. level 3 becomes "level3". getIdentifier returns 0 for a
     * missing name, so past the last level FinalPage starts and m_list keeps its previous value,
     * which is null on the first load.
     */
    private void loadLevel(int level) {

        String levelName = "level"+String.valueOf(level);
        if(getResources().getIdentifier(levelName,"string",getPackageName()) > 0) {
            String word = getString(getResources().getIdentifier(levelName, "string", getPackageName()));
            makePage(word,levelName);
        } else {
            startActivity(new Intent(this, FinalPage.class));
        }

    }



    private void makePage(String word,String levelName) {

        // Splits at the first space: "ABC DEF" gives ind 3, so first is "ABC" and second is "DEF".
        // With no space, or a space at index 0, the whole string becomes the first word.
        int ind = word.indexOf(" ");
        if (ind > 0) {
            sourceWords = new Pair<>(word.substring(0, ind), word.substring(ind + 1, word.length()));
        } else {
            sourceWords = new Pair<>(word, "");
        }
        int l0 = sourceWords.first.length();
        int l1 = sourceWords.second.length();
        LinearLayout layout = (LinearLayout) findViewById(R.id.wordFiled);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.wordFiled2);
        m_list = new ArrayList<Button>();
        ImageView img=(ImageView) findViewById(R.id.imageView);
        levelImage = getResources().getIdentifier(levelName.toLowerCase(), "drawable", getPackageName());

        // A placeholder is shown first, and the Handler swaps in the level image after 3000 ms
        // through loadImage.
        img.setImageResource(R.drawable.giphy);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               loadImage();
            }
        }, 3000);

        ConstraintLayout bkg = (ConstraintLayout) findViewById(R.id.background);
        // The background takes the image's dominant colour; getDominantColor returns 0
        // (transparent black) when no swatch passes its filters.
        Bitmap myBitmap = BitmapFactory.decodeResource(this.getResources(), levelImage);
        int domColor = getDominantColor(myBitmap);
        bkg.setBackgroundColor(domColor);
        // Goes from fully transparent white at the top to the dominant colour at the bottom,
        // blending the image into the background.
        int[] colors = {0x00ffffff, domColor};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);

        ImageView gradient = (ImageView) findViewById(R.id.gradient);
        gradient.setImageDrawable(gd);

        // Slot listener: the slot's letter is given back by re-enabling the first disabled letter
        // button showing the same letter, ignoring case, and the slot is reset to "_". An empty
        // slot's "_" matches no letter button, so only the reset happens.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((TextView)view).getText().toString();
                // Letter buttons are found by the id names btnLetter1 to btnLetter14, hence i runs
                // from 1 to 14.
                for(int i = 1; i < 15; i++) {
                    String name = "btnLetter".concat(String.valueOf(i));
                    Button letterButton = (Button)findViewById(getResources().getIdentifier(name, "id", getPackageName()));
                    if((letterButton.getText().toString()).equalsIgnoreCase(text)) {
                        if(!letterButton.isEnabled()) {
                            letterButton.setEnabled(true);
                            break;
                        }
                    }
                }
                ((Button)view).setText("_");
            }
        };

        // makePage runs again for each new level, so the previous level's slots are removed first.
        layout.removeAllViews();
        layout1.removeAllViews();

        for(int i = 0; i < l0; i++ ) {
            Button button = new Button(this);
            // MATCH_PARENT width with weight 1 shares each row equally among its slots.
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f);
            button.setLayoutParams(lparam);
            button.setOnClickListener(listener);
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            button.setBackgroundResource(R.drawable.empty);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            button.setText("_");
            button.setTextColor(Color.YELLOW);
            layout.addView(button);
            m_list.add(button);
        }

        for(int i = 0; i < l1; i++ ) {
            Button button = new Button(this);
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f);
            button.setLayoutParams(lparam);
            button.setOnClickListener(listener);
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            button.setBackgroundResource(R.drawable.empty);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            button.setText("_");
            button.setTextColor(Color.YELLOW);
            layout1.addView(button);
            m_list.add(button);
        }

        // make chars
        Random gen = new Random();
        // Maps letter-button index 0..13 to a letter. Each answer letter gets a distinct random
        // index by redrawing until the index is free, so the answer may have at most 14 letters in
        // total.
        Map<Integer, String> position = new HashMap<Integer, String>();
        for(int i = 0; i < l0; i++){
            int r=gen.nextInt(14);
            while(position.containsKey(r)) {
                r=gen.nextInt(14);
            }
            // Letters are upper-cased for the buttons, while the slots opened later take the
            // resource's own case; comparisons ignore case.
            position.put(r, sourceWords.first.substring(i,i+1).toUpperCase());
        }
        for(int i = 0; i < l1; i++){
            int r=gen.nextInt(14);
            while(position.containsKey(r)) {
                r=gen.nextInt(14);
            }
            position.put(r, sourceWords.second.substring(i,i+1).toUpperCase());
        }

        // Every index still free gets a random A–Z filler letter, which may repeat an answer
        // letter.
        for(int i = 0; i < 14; i++){
            if(!position.containsKey(i)) {
                String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                int r=gen.nextInt(26);
                String c = alpha.substring(r,r+1);
                position.put(i,c);
            }
        }
        // The tip text follows global's tip flag for the current level.
        refreshTip();
        Button b  = (Button)findViewById(R.id.btnLetter1);
        // Each button shows its letter and is re-enabled, because buttons used in the previous
        // level may still be disabled.
        b.setText(position.get(0));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter2);
        b.setText(position.get(1));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter3);
        b.setText(position.get(2));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter4);
        b.setText(position.get(3));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter5);
        b.setText(position.get(4));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter6);
        b.setText(position.get(5));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter7);
        b.setText(position.get(6));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter8);
        b.setText(position.get(7));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter9);
        b.setText(position.get(8));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter10);
        b.setText(position.get(9));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter11);
        b.setText(position.get(10));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter12);
        b.setText(position.get(11));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter13);
        b.setText(position.get(12));
        b.setEnabled(true);
        b  = (Button)findViewById(R.id.btnLetter14);
        b.setText(position.get(13));
        b.setEnabled(true);

        // Applies the slots already opened in global to the new page.
        checkOpenedLetters();

    }

    /**
     * Runs from the delayed Handler; it shows the level drawable and only then makes the image
     * open the enlarged view on tap.
     */
    private void loadImage() {

        ImageView img=(ImageView) findViewById(R.id.imageView);
        img.setImageResource(levelImage);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBigImage();
            }
        });
    }

    /**
     * When global's tip flag is set, shows labelTip followed by the string "tip<level>", e.g.
     * "tip3"; if that resource is missing, the text is left as it was. A cleared flag empties it.
     */
    private void refreshTip() {
        TextView text = (TextView)findViewById(R.id.textTip);
        if(global.wasTipActivated()) {
            String tipName =  "tip".concat(String.valueOf(global.getCurrentLevel()));

            if(getResources().getIdentifier(tipName,"string",getPackageName()) > 0) {
                String tip = getString(getResources().getIdentifier(tipName, "string", getPackageName()));
                text.setText(getResources().getString(R.string.labelTip)+tip);
            }
        } else {
            text.setText("");
        }
    }

    /**
     * Resets all 14 letter buttons to enabled so checkOpenedLetters can disable them again from a
     * known state.
     */
    private void enableButtons() {

        Button b = (Button) findViewById(R.id.btnLetter1);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter2);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter3);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter4);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter5);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter6);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter7);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter8);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter9);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter10);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter11);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter12);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter13);
        b.setEnabled(true);
        b = (Button) findViewById(R.id.btnLetter14);
        b.setEnabled(true);
    }

    /**
     * For each opened index in global, writes the answer's letter into that slot and locks it. It
     * then disables one enabled letter button with the same letter so it cannot be placed twice.
     * Indices outside 0..m_list.size()-1 are skipped. Example: answer "CAT" with opened [1] locks
     * slot 1 showing "A" and disables one "A" button.
     */
    private void checkOpenedLetters() {
        enableButtons();
        ArrayList<Integer> openedLetter = global.getOpenLetters();
        String word = sourceWords.first + sourceWords.second;
        for(int i = 0; i < openedLetter.size(); i++) {
            int ind = openedLetter.get(i);
            if(ind > -1 && ind < m_list.size()) {
                m_list.get(ind).setText(word.substring(ind,ind+1));
                m_list.get(ind).setEnabled(false);
                String letter = word.substring(ind,ind+1);
                for(int j = 1; j < 15;j++) {
                    String name = "btnLetter".concat(String.valueOf(j));
                    Button letterButton = (Button) findViewById(getResources().getIdentifier(name, "id", getPackageName()));
                    if (letterButton.getText().toString().equalsIgnoreCase(letter)) {
                        if (letterButton.isEnabled()) {
                            letterButton.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * This picks a random slot index that is not yet opened. When every slot is opened already, it
     * opens nothing new and only checks the answer.
     */
    private void openNewLetter() {
        ArrayList<Integer> openedLetter = global.getOpenLetters();

        Random gen = new Random();
        // m_list must be non-empty, since nextInt needs a positive bound. The loop redraws while
        // the index is already open, and the size check ends it once every index is open.
        int r=gen.nextInt(m_list.size());
        while(openedLetter.contains(r) && openedLetter.size() < m_list.size()) {
            r=gen.nextInt(m_list.size());
        }
        global.openLetter(r);
        // Rebuilds from global, which now includes the new index, then checkResult reacts if this
        // filled the last slot.
        checkOpenedLetters();
        checkResult();

    }

    /**
     * Writes every answer letter into its slot without touching the letter buttons. checkResult
     * then finds every slot filled and equal to the answer, so the success dialog shows. For
     * example, "ABC DEF" fills slots A, B, C, D, E, F.
     */
    private void openFullWord() {
        String word = sourceWords.first + sourceWords.second;
        for(int i = 0; i < m_list.size(); i++) {
             m_list.get(i).setText(word.substring(i,i+1));
        }
        checkResult();
    }

    /**
     * Fills the leftmost slot that is empty or "_", then calls checkResult so that placing the
     * final letter triggers the verdict.
     */
    private void setNextLetter(String letter) {
        for(int i = 0; i < m_list.size(); i++) {
            String t = m_list.get(i).getText().toString();
            if(t.isEmpty() || t.equals("_")) {
                m_list.get(i).setText(letter);
                checkResult();
                break;
            }
        }
    }

    /**
     * True while any slot is empty or "_"; the letter listener checks it before disabling a
     * button.
     */
    private Boolean isNewLetterAllowed() {
        for(int i = 0; i < m_list.size(); i++) {
            if(m_list.get(i).getText().toString().isEmpty() || m_list.get(i).getText().toString().equals("_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the slot texts and returns silently at the first empty slot. A full word is compared,
     * ignoring case, with first+second without the space: slots "C","A","T" match the answer
     * "cat".
     */
    private void checkResult() {
        String word = new String();
        for(int i = 0; i < m_list.size(); i++) {
           if(m_list.get(i).getText().toString().isEmpty() || m_list.get(i).getText().toString().equals("_")) {
                return;
            }
           word += m_list.get(i).getText().toString();
        }
        // On a mismatch only a dialog shows; the slots keep their letters so the player can take
        // some back.
        if(!word.toUpperCase().equalsIgnoreCase((sourceWords.first + sourceWords.second).toUpperCase())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity2.this);
            builder.setTitle(getResources().getString(R.string.wrong))
                    .setMessage(getResources().getString(R.string.yourWordIsWrong))
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            return;
        } else {

            // open new level

            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity2.this);

            // The "tip<level>" text is appended to the message when that resource exists, and is
            // empty otherwise.
            String tip = "";
            String tipName = "tip".concat(String.valueOf(global.getCurrentLevel()));
            if(getResources().getIdentifier(tipName,"string",getPackageName()) > 0) {
                tip = getString(getResources().getIdentifier(tipName, "string", getPackageName()));
            }

            builder.setTitle(getResources().getString(R.string.congratulations))
                    .setMessage(getResources().getString(R.string.youRightItIs) + sourceWords.first + ' ' + sourceWords.second + getResources().getString(R.string.information)+ tip)
                    .setCancelable(false)
                    .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Advances the level in global before loadLevel, which rebuilds the
                            // page or starts FinalPage when no level string remains.
                            global.incrementLevel();
                            loadLevel(global.getCurrentLevel());
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }


    }

    /**
     * Shows the level image stretched (FIT_XY) in a dialog sized to the screen width minus 20 px,
     * with height width/1.3; a 1080 px wide screen gives 1060 x 815.
     */
    private void showBigImage() {

        ImageView image = new ImageView(TestActivity2.this);
        image.setImageResource(levelImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        dialog = new AlertDialog.Builder(TestActivity2.this).
                setView(image).
                create();
        // Tapping the enlarged image closes its dialog.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(width - 20,(int)((width - 20)/1.3));

    }


    private void closeDialog() {
         dialog.cancel();
    }


    /**
     * Drops swatches that are near white or black (lightness above 0.9 or below 0.1) or greyish
     * (saturation below 0.2). It then returns the RGB of the most populous swatch left, or 0 when
     * none is left.
     */
    public static int getDominantColor(Bitmap bitmap) {
        List<Palette.Swatch> swatchesTemp = Palette.from(bitmap).generate().getSwatches();
        // Copied so that removals work on this method's own list and not on the Palette's.
        List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(swatchesTemp);
        int i = 0;
        // The index only advances when a swatch is kept, because remove shifts the next swatch
        // into position i.
        while(i < swatches.size()) {
            Palette.Swatch swatch = swatches.get(i);
            if(swatch.getHsl()[2]>0.9 || swatch.getHsl()[2]<0.1) {
                swatches.remove(i);
            } else if(swatch.getHsl()[1]<0.2) {
                swatches.remove(i);
            } else {
                i++;
            }
        }
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            public int compare(Palette.Swatch swatch1, Palette.Swatch swatch2) {
                // Subtracting populations sorts the largest first: for populations 500 and 300 the
                // compare gives 300-500 = -200, so 500 comes first.
                return swatch2.getPopulation() - swatch1.getPopulation();
            }
        });
        return swatches.size() > 0 ? swatches.get(0).getRgb() : 0;
    }


}
