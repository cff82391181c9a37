/*
 * Plays short sound effects through a single MediaPlayer held in a static field, so starting a
 * sound stops and releases the one before it. play first releases the current player. Then, only
 * if the sound preference is on, it creates a player for the resource and hands it to an AsyncTask
 * that sets the volume and starts it. Completion, and some errors, release the player again.
 */
package truth.or.dare.game.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import truth.or.dare.game.R;

public class SoundUtils {

    private static final String TAG = SoundUtils.class.getSimpleName();
    /**
     * Task that starts the current player, kept so that a newer play can cancel it if it has not
     * run yet.
     */
    public static BackgroundSound backgroundSound;
    public static MediaPlayer mp = null;
    private static PreferenceHelper preferenceHelper;

    private static void musicPlayerInit(final int soundVolume) {
        // MediaPlayer.create returns null when the resource cannot be opened; in that case nothing
        // is started and no listener is registered.
        if (mp != null) {
            // MediaPlayer.create returns a player that is already prepared, so it is started at
            // once. A still-pending start task is cancelled so that a superseded player is not
            // started.
            if (backgroundSound != null) {
                backgroundSound.cancel(true);
            }
            backgroundSound = new BackgroundSound(mp, soundVolume);
            backgroundSound.execute();
            mp.setOnCompletionListener(new OnCompletion());
            mp.setOnErrorListener(new OnError());
        }
    }

    public static void buttonOnClick(Context mContext) {
        SoundUtils.play(mContext, R.raw.button_sound);
    }

    public static void spinBottleClick(Context mContext) {
        // Played at 100 percent, that is volume 1.0, twice the 50 percent the other sounds get
        // through the two-argument play.
        SoundUtils.play(mContext, R.raw.spin_sound, 100);
    }

    public static void buttonForfeitOnClick(Context mContext) {
        play(mContext, R.raw.fail_buzzer);
    }

    public static void buttonCompletedOnClick(Context mContext) {
        play(mContext, R.raw.button_sound);
    }

    public static void clear() {
        // stop and reset run only while the player is playing, but release always runs. mp is then
        // set to null so no later call touches the released player.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            }
            mp.release();
            mp = null;
        }
    }

    public static void play(Context context, int soundID) {
        play(context, soundID, 50);
    }

    public static void play(Context context, int soundID, int musicVolume) {
        // A new helper is built on every call, so a change to the sound setting applies from the
        // next sound on.
        preferenceHelper = new PreferenceHelper(context);
        try {
            // Runs before the preference check, so a sound that is already playing is cut even
            // when sound is now off.
            clear();
            if (preferenceHelper.getIsSound()) {
                mp = MediaPlayer.create(context, soundID);
                musicPlayerInit(musicVolume);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class OnCompletion implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clears the static player rather than the parameter; both are the same object while
            // this listener's player is still current.
            clear();
        }
    }

    public static class OnError implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false makes MediaPlayer also call the completion listener, which runs
            // clear again; after clear has set mp to null, that second call does nothing.
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == -19) {
                clear();
            }
            return false;
        }
    }

    public static class BackgroundSound extends AsyncTask<Void, Void, Void> {
        private final int sound;
        private final MediaPlayer mediaPlayer;

        public BackgroundSound(MediaPlayer mp, int sound) {
            this.mediaPlayer = mp;
            this.sound = sound;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // The volume is given in percent; MediaPlayer takes 0.0 to 1.0.
                mediaPlayer.setVolume(sound / 100f, sound / 100f);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
