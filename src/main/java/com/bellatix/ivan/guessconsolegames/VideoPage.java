/*
 * Loads a rewarded ad as soon as the screen is created and shows it the moment it loads. Every
 * outcome leads back to MainActivity. Only a reward adds the "rewarded" extra; a load failure, a
 * show failure or a dismissal without a reward start it plainly. mRewardEarned is shared between
 * the reward listener and the dismissal callback so that a rewarded session opens MainActivity
 * once. Each outcome also logs an analytics event.
 */
package com.bellatix.ivan.guessconsolegames;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class VideoPage extends AppCompatActivity {

    final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    final String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Holds the loaded ad; it is cleared on a load failure and after the ad is closed.
     */
    private RewardedAd mRewardedAd;
    /**
     * Written only by the reward listener and read when the ad is dismissed.
     */
    private boolean mRewardEarned = false;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        getSupportActionBar().hide();

        // The load is asynchronous and its callbacks run on the main thread after onCreate
        // returns. That is why mFirebaseAnalytics, assigned at the end of onCreate, is already set
        // when they log.
        RewardedAd.load(this, AD_UNIT_ID,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;

                        Intent intent = new Intent(VideoPage.this, MainActivity.class);
                        startActivity(intent);

                        mFirebaseAnalytics.logEvent("reward_error", null);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        // The callback is registered before show so that showing, failing and
                        // dismissal events are all delivered.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Logged when the ad appears on screen, not when it finishes
                                // loading.
                                mFirebaseAnalytics.logEvent("reward_loaded", null);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Intent intent = new Intent(VideoPage.this, MainActivity.class);
                                startActivity(intent);

                                mFirebaseAnalytics.logEvent("reward_error", null);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad is single-use, so the reference is dropped once it
                                // closes.
                                mRewardedAd = null;

                                // After a reward the rewarded game screen is already open.
                                if (mRewardEarned) return;

                                Intent intent = new Intent(VideoPage.this, MainActivity.class);
                                startActivity(intent);
                                mFirebaseAnalytics.logEvent("reward_error", null);
                            }
                        });
                        // Only this listener adds the "rewarded" extra; the failure path and a
                        // dismissal without a reward start MainActivity without it.
                        mRewardedAd.show(VideoPage.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Set before MainActivity starts so that a later dismissal returns
                                // early instead of opening a second MainActivity without the
                                // extra.
                                mRewardEarned = true;
                                Intent intent = new Intent(VideoPage.this, MainActivity.class);
                                intent.putExtra("rewarded", "true");
                                startActivity(intent);

                                mFirebaseAnalytics.logEvent("reward_success", null);
                            }
                        });
                    }
                });
        // Assigned after the load call but before any callback can run, for the reason given at
        // the load call.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("try_reward", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
