/*
 * Plays short win and error sounds through a SoundPool set up for game audio on the music stream.
 * Playback volume is fixed at construction from the music stream's level, and the activity's
 * hardware volume keys are pointed at that stream. Sounds play only after the pool reports a
 * finished load; release frees the pool.
 */
package com.bellatix.ivan.guessconsolegames;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundManager {
    private SoundPool soundPool;
    private AudioManager audioManager;
    private int soundClickButton, soundAddLetter, soundDeleteLetter, soundError, soundWin, soundEarnStars;
    private boolean loaded;
    private float volume;
    private final static int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;

    SoundManager(final Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        int streamVolume = audioManager.getStreamVolume(streamType);
        int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
        // Ratio of current to maximum level, taken once; 6 of 15 gives 0.4 for both channels in
        // later plays.
        volume = (float) streamVolume / streamMaxVolume;

        activity.setVolumeControlStream(streamType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttributes).setMaxStreams(MAX_STREAMS);
            this.soundPool = builder.build();
        } else {
            // Older platforms lack SoundPool.Builder, so the legacy constructor takes the stream
            // type directly.
            this.soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }

        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set by the first completion callback for any sample; until then the play methods
                // do nothing.
                loaded = true;
            }
        });

        soundWin = soundPool.load(activity, R.raw.win, 1);
        soundError = soundPool.load(activity, R.raw.error, 1);
    }

    public void playWin() {
        if (loaded) {
            // Priority 1, loop 0 so it plays once, and rate 1 for normal speed.
            soundPool.play(soundWin, volume, volume, 1, 0, 1f);
        }
    }

    public void playError() {
        if (loaded) {
            soundPool.play(soundError, volume, volume, 1, 0, 1f);
        }
    }

    public void release() {
        soundPool.release();
    }
}
