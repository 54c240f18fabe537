/*
 * Holds game progress for the whole process: the current level, the indexes of opened letters,
 * whether the tip was used and whether the review prompt was answered. Each change that should
 * persist rewrites the whole store through saveData. onCreate restores the store through loadData
 * before creating the app-open ad manager. requestType is kept only in memory and resets on each
 * process start.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.ArrayList;

public class GlobalState extends Application {

    private int level = 1; // первый уровень
    private int requestType = 0;
    private ArrayList<Integer> opened;
    private boolean isTipActivated = false;
    private static AppOpenManager appOpenManager;
    boolean isReviewAgreed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        opened = new ArrayList<Integer>();
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();
        loadData();
        appOpenManager = new AppOpenManager(this);
    }

    public AppOpenManager getOpenAdManager() {
        return appOpenManager;
    }

    public int getCurrentLevel() {
        return level;
    }

    public void incrementLevel() {
        level++;
        opened.clear();
        isTipActivated = false;
        saveData();
    }

    public void setRequestType(int type) {
        requestType = type;
    }

    public int getRequestedType() {
        return requestType;
    }

    public void resetLevel() {
        level = 1;
        opened.clear();
        saveData();
    }

    public boolean wasTipActivated() {
        return isTipActivated;
    }

    public void setTipActivated() {
        isTipActivated = true;
        saveData();
    }

    /**
     * Returns the live list, so changes a caller makes are not saved until the next saveData call.
     */
    public ArrayList<Integer> getOpenLetters() {
        return opened;
    }

    /**
     * Duplicates are ignored, but the store is rewritten either way.
     */
    public void openLetter(int index) {
        if (!(opened.contains(index))) {
            opened.add(index);
        }
        saveData();
    }

    private void loadData() {
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();

        // Progress is restored only when all three core keys exist; review_agreed is read only if
        // present.
        if (Hawk.contains("level") && Hawk.contains("count") && Hawk.contains("tip")) {
            level = Hawk.get("level");
            int counter = Hawk.get("count");
            for (int i = 0; i < counter; i++) {
                Integer tmp = Hawk.get(String.valueOf(i));
                opened.add(tmp);
            }
            isTipActivated = Hawk.get("tip");
            if (Hawk.contains("review_agreed")) {
                isReviewAgreed = Hawk.get("review_agreed");
            }
        }
    }

    private void saveData() {
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();
        // Everything is cleared first, so keys for letters beyond the new count disappear. For
        // example, opened [3, 0] is stored as count 2, key "0" = 3 and key "1" = 0.
        Hawk.deleteAll();
        Hawk.put("level", level);
        Hawk.put("count", opened.size());
        for (int i = 0; i < opened.size(); i++) {
            Hawk.put(String.valueOf(i), opened.get(i));
        }
        Hawk.put("tip", isTipActivated);
        Hawk.put("review_agreed", isReviewAgreed);
    }

    public boolean getIsReviewAgreed() {
        return isReviewAgreed;
    }

    public void setReviewAgreed() {
        isReviewAgreed = true;
        saveData();
    }
}
