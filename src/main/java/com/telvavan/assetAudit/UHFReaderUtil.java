/*
 * Plays a beep through a single tone generator made on first use. play does nothing until
 * initSoundPool has made one.
 */
package com.telvavan.assetAudit;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The reader's beep: a short tone each time a read pass returns tags.
 */
public class UHFReaderUtil {

    private static ToneGenerator toneGenerator;

    public static void initSoundPool(Context context) {
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            } catch (RuntimeException e) {
                // If the generator cannot be made, null keeps play silent and lets a later
                // initSoundPool call try again.
                toneGenerator = null;
            }
        }
    }

    /**
     * Plays the beep; sound 1 is the read tone, number the extra repeats.
     */
    public static void play(int sound, int number) {
        if (toneGenerator != null) {
            // The beep lasts 100 ms times one more than number: 0 gives 100 ms, 2 gives 300 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100 * (number + 1));
        }
    }
}
