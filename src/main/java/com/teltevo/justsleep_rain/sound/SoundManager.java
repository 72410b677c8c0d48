package com.teltevo.justsleep_rain.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;

/**
 * Singleton holding one MediaPlayer per sound slot: 0 rain, 1 thunder, 2 wind, 3 user music.
 */
public class SoundManager {
    //region << VARIABLES >>
    private static SoundManager instance = null;
    private final String TAG = getClass().getName();

    private MediaPlayer[] mSounds = new MediaPlayer[Constants.NUMBER_OF_SOUNDS];
    private Context mContext;
    private float[] mVolumes;
    //endregion

    //region << CONSTRUCTORS >>
    private SoundManager(Context context) {
        // The application context is kept for the life of the process, so a destroyed service
        // that passed its own is not held.
        mContext = context.getApplicationContext();
    }
    //endregion

    //region << PUBLIC METHODS >>
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    /**
     * The volumes array must hold at least NUMBER_OF_SOUNDS entries; index i is used for both the
     * left and right channels of slot i.
     */
    public void setVolumes(float[] volumes) {
        this.mVolumes = volumes;
        for (int i = 0; i < Constants.NUMBER_OF_SOUNDS; i++) {
            if (mSounds[i] != null) {
                mSounds[i].setVolume(this.mVolumes[i], this.mVolumes[i]);
            }
        }
    }

    public void start(float[] volumes, ISoundStatusListener listener) {
        this.mVolumes = volumes;
        // MediaPlayer.create returns null on failure, so each slot may be null and is checked
        // before use.
        mSounds[0] = MediaPlayer.create(mContext, R.raw.rain_custom);
        mSounds[1] = MediaPlayer.create(mContext, R.raw.thunder_custom);
        mSounds[2] = MediaPlayer.create(mContext, R.raw.wind_custom);
        // The stored music path comes back as an empty string when unset, and then slot 3 may be
        // null.
        mSounds[3] = MediaPlayer.create(mContext, Uri.parse(SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_PATH)));

        for (int i = 0; i < Constants.NUMBER_OF_SOUNDS; i++) {
            if (mSounds[i] != null) {
                mSounds[i].setLooping(true);
                // This applies the volumes to every non-null slot, not only slot i.
                setVolumes(mVolumes);
                mSounds[i].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Each player starts itself in its prepared callback.
                        mediaPlayer.start();
                    }
                });

            }
        }
        if (listener != null) {
            // The listener hears "started" once the players are set up, whether or not any of them
            // has begun playing.
            listener.onSoundStarted();
        }

    }

    public void stop(ISoundStatusListener listener) {
        for (int i = 0; i < Constants.NUMBER_OF_SOUNDS; i++) {
            if (mSounds[i] != null) {
                AppDebug.log(TAG, "mSound stop");
                // Only a slot that is playing is stopped; every slot is released and cleared, so
                // a paused or unstarted player is not left behind for start to overwrite.
                if (mSounds[i].isPlaying()) {
                    Log.i(TAG, "mSound stop");
                    mSounds[i].stop();
                }
                mSounds[i].release();
                mSounds[i] = null;
            }
        }

        if (listener != null) {
            listener.onSoundStopped();
        }

    }
    //endregion
}
