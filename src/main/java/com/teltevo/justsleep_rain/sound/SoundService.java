/*
 * Runs the rain sounds from a bound Android service that becomes foreground while playing: a
 * client binds, gets the instance from the binder, registers as status listener, then starts,
 * re-adjusts or stops playback through the shared SoundManager. Starting posts a notification
 * whose Stop action comes back through onStartCommand and tears everything down. An optional
 * countdown publishes the remaining milliseconds to AlarmObservable once a second and, when it
 * finishes, asks the listener to unbind. Stopping releases the players, clears the notification,
 * resets the stored alarm time and cancels the timer before leaving the foreground and ending the
 * service.
 */
package com.teltevo.justsleep_rain.sound;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.main.views.MainActivity;
import com.teltevo.justsleep_rain.observables.AlarmObservable;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;

public class SoundService extends Service {

    //region << VARIABLES >>
    private final String TAG = getClass().getName();
    /**
     * Created once in onCreate and handed out on every bind.
     */
    private MyBinder mBinder;
    private Context mContext;

    /**
     * The same id is used to post, promote and cancel, so each of those calls acts on one
     * notification.
     */
    private final int NOTIFICATION_ID = 1;

    /**
     * Set by registService; startSounds, stopSounds and the timer's onFinish report to it.
     */
    private ISoundStatusListener mListener;
    /**
     * Builds a notification that reopens MainActivity on tap and carries a Stop action aimed back
     * at this service, then posts it and promotes the service to the foreground under the same id,
     * so stopForeground(true) later removes it.
     */
    private void showNotification() {
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, SoundService.class);
        stopIntent.setAction(Constants.ACTION_STOP);
        // The service intent carries ACTION_STOP, which onStartCommand recognises to stop
        // playback.
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Builder mBuilder;
        // From API 26 a notification must name a channel; creating a channel whose id already
        // exists does not duplicate it, so doing this on every start is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AppDebug.log(TAG, "startForeground on android >= O");
            String channelId = "channel_1";
            NotificationChannel channel = new NotificationChannel(channelId, "abc", NotificationManager.IMPORTANCE_MIN);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.good_night))
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_stat_stop, getResources().getString(R.string.stop), pendingStopIntent)
                    .setAutoCancel(true);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.good_night))
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_stat_stop, getResources().getString(R.string.stop), pendingStopIntent)
                    .setAutoCancel(true);
        }
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
        // Posting and promoting with the same notification keeps one visible entry.
        this.startForeground(NOTIFICATION_ID, notification);
    }
    /**
     * Holds the active countdown, or null when no alarm is running.
     */
    private CountDownTimer mTimer;
    //endregion

    //region << PRIVATE CLASSES >>
    public class MyBinder extends Binder {
        /**
         * Returns the enclosing service so a client bound in the same process calls its public
         * methods directly.
         */
        public SoundService getService() {
            return SoundService.this;
        }
    }
    //endregion

    //region << OVERRIDE METHODS >>
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppDebug.log(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is itself a Context; it is passed to SoundManager and used for the
        // notifications.
        mContext = this;
        mBinder = new MyBinder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDebug.log(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppDebug.log(TAG, "onStartCOmmnad");
        // START_STICKY lets the system recreate the service after a kill and call this with a null
        // intent, which must be ignored.
        if (intent != null) {
            if (Constants.ACTION_STOP.equals(intent.getAction())) {
                // The listener is told before stopping so it can unbind while the service still
                // exists.
                if (mListener != null) {
                    mListener.onForceUnbindService();
                }
                stopSounds();
            }
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppDebug.log(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
    //endregion

    //region << PUBLIC METHODS >>
    public void registService(Activity activity) {
        // The activity must implement ISoundStatusListener or this cast throws ClassCastException;
        // the reference is kept until another call replaces it.
        mListener = (ISoundStatusListener) activity;
    }

    public void setupAlarm(long remainMilis, boolean isRunning) {
        AppDebug.log(TAG, "flag: " + isRunning);
        if (isRunning) {
            // A running countdown is cancelled first so two timers never publish at once.
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Ticks each 1000 ms with the time left; for 5000 ms observers see about 5000, 4000,
            // 3000, 2000, 1000, then 0 from onFinish.
            mTimer = new CountDownTimer(remainMilis, 1000) {
                @Override
                public void onFinish() {
                    AppDebug.log(TAG, "done!!!");
                    AlarmObservable.getInstance().setChanged(0);
                    // mListener is used without a null check, so registService must have run
                    // before the countdown ends.
                    mListener.onForceUnbindService();
                }

                @Override
                public void onTick(long l) {
                    AppDebug.log(TAG, l + "");
                    AlarmObservable.getInstance().setChanged(l);
                }
            }.start();
        } else {
            AppDebug.log(TAG, "cancel alarm");
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Publishing 0 tells observers the alarm is off, whether or not a timer was running.
            AlarmObservable.getInstance().setChanged(0);
        }
    }

    public void setVolumes(float[] volumes) {
        // Volumes go straight to the shared SoundManager, which applies them to any player already
        // created.
        SoundManager.getInstance(mContext).setVolumes(volumes);
    }

    public void startSounds(float[] volumes) {
        AppDebug.log(TAG, "vols: " + volumes);
        // The notification is posted before playback, so the service is already foreground while
        // the sounds play.
        showNotification();
        SoundManager.getInstance(mContext).start(volumes, mListener);
    }

    public void stopSounds() {
        AppDebug.log(TAG, "stopSounds");
        // Releases every player; the listener then receives onSoundStopped.
        SoundManager.getInstance(mContext).stop(mListener);

        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);

        // The stored remaining time is reset so a later read of this key gets 0.
        SharedPreferenceUtil.getInstance(mContext).putLong(Constants.PREF_ALARM_REMAIN_MILIS, 0);
        // Cancels any countdown and publishes 0 to observers.
        setupAlarm(0, false);

        // Leaving the foreground also removes the notification; stopSelf then ends the service, on
        // the notification path and on a direct call alike.
        this.stopForeground(true);
        this.stopSelf();
    }
    //endregion
}
