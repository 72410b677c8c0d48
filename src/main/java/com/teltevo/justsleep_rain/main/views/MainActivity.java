/*
 * Main screen that plays layered rain, thunder, wind and music sounds through SoundService and
 * keeps four volume levels in preferences. The play button starts and binds the service; the
 * service reports back through ISoundStatusListener, and those callbacks set mIsPlay and re-enable
 * the button. Seek bars write mVolumes, save it and push it to the bound service while playing. A
 * music file picked on the device is stored by path and name in preferences, then a local
 * broadcast tells the receiver to update the label and restart playback. The screen also loads a
 * banner ad, shows music, alarm and overflow menus, and registers Firebase download handling in
 * onResume and removes it in onDestroy.
 */
package com.teltevo.justsleep_rain.main.views;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.firebase.FirebaseUtil;
import com.teltevo.justsleep_rain.sound.ISoundStatusListener;
import com.teltevo.justsleep_rain.sound.SoundService;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.FileUtil;
import com.teltevo.justsleep_rain.utils.MenuUtil;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements ISoundStatusListener{
    private final String TAG = getClass().getName();
    /**
     * Request code that marks the audio picker's result in onActivityResult.
     */
    private final int AUDIO_REQUEST_CODE = 1;

    private ImageView mBtnPlay;
    private ImageView mBtnAlarm;
    private ImageView mBtnMenuMore;

    private ImageView mBtnMusic;

    private TextView mTvMusicName;

    private SeekBar mSkbVolRain;
    private SeekBar mSkbVolThunder;
    private SeekBar mSkbVolWind;
    private SeekBar mSkbVolMusic;

    /**
     * Volumes in slider order: rain, thunder, wind, music. Each is a seek bar's progress divided
     * by 100, so progress 75 gives 0.75.
     */
    private float[] mVolumes = new float[]{0f, 0f, 0f, 0f};
    /**
     * Set true or false by mConnection as the service connects or disconnects.
     */
    private boolean mIsBound = false;
    /**
     * Set by initView when the service is already running, and afterwards by the service callbacks
     * onSoundStarted and onSoundStopped, not by the play button itself.
     */
    private boolean mIsPlay = false;

    /**
     * Stays null until onServiceConnected first runs; after that it keeps the last bound instance.
     */
    private SoundService mService;
    private Context mContext;

    private AdView mAdView;

    /**
     * Receives the local broadcast "com.teltevo.selectmusiccomplete" sent after a music file
     * has been selected; shows the stored music name and restarts playback if it is playing.
     */
    private BroadcastReceiver mSelectMusicCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            AppDebug.log(TAG, "onReceive");


            String musicName = SharedPreferenceUtil.getInstance(mContext)
                    .getString(Constants.KEY_CURRENT_MUSIC_NAME);

            mTvMusicName.setText(musicName);

            // Restarts playback with the new music only while sounds are playing; when stopped,
            // only the label changes.
            if (mIsPlay){

                mTvMusicName.setSelected(true);

                AppDebug.log(TAG, "play");

                // Unbinds before stopping so the restart below opens a new connection; mIsPlay
                // stays true, so onServiceConnected will not call startSounds again.
                unbindService(mConnection);

                mService.stopSounds();

                mBtnPlay.setImageResource(R.drawable.ic_stop);

                Intent intentService = new Intent( mContext, SoundService.class);

                intentService.putExtra(Constants.VOLUMES_EXTRA, mVolumes);

                startService(intentService);

                // Flags 0 are enough because startService has just started the service.
                bindService(
                        intentService,
                        mConnection,
                        0);
            }
        }
    };


    /**
     * Restores the saved volumes into the seek bars and reconnects to a service left running from
     * an earlier visit. It runs before the seek-bar listeners are attached in onCreate, so these
     * setProgress calls do not write the volumes back.
     */
    private void initView(){


        mVolumes = SharedPreferenceUtil.getInstance(mContext).getVolumes();
        // A stored volume of 0.5 becomes progress 50; the float is cut to an int, so 0.555 gives
        // 55.
        mSkbVolRain.setProgress((int) (mVolumes[0]*100));
        mSkbVolThunder.setProgress((int) (mVolumes[1]*100));
        mSkbVolWind.setProgress((int) (mVolumes[2]*100));
        mSkbVolMusic.setProgress((int) (mVolumes[3]*100));

        // The play state comes from whether the service is running, so playback survives this
        // activity being recreated.
        if ( isMyServiceRunning(SoundService.class) ) {

            mIsPlay = true;

            mBtnPlay.setImageResource(R.drawable.ic_stop);

            // Binding here lets onServiceConnected register this activity as the listener; because
            // mIsPlay is already true, the sounds are not restarted.
            bindService(
                    new Intent( mContext, SoundService.class),
                    mConnection,
                    BIND_AUTO_CREATE
            );

        } else {

            mBtnPlay.setImageResource(R.drawable.ic_play);

            mIsPlay = false;
        }


    }

    /**
     * The mobile and wifi networks are checked, each for CONNECTED or CONNECTING.
     */
    private boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections; a phone without one of the two types gives null for it
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile.getState() == NetworkInfo.State.CONNECTING) ||
                wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi.getState() == NetworkInfo.State.CONNECTED);

    }

    /**
     * Scans every running service and compares class names; this method is the only way initView
     * learns whether playback is already in progress.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void loadAdConfig(){

        // The ad SDK is initialised with the app id before the banner view requests an ad.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));

        mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.

        AdRequest adRequest = new AdRequest.Builder() .addTestDevice("FB7876185A98ABA44E76D3BB6AC43088") .build();

        // Each callback only logs; a failed ad load changes nothing else on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "onAdOpened");
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the audio picker is handled; a cancelled pick leaves the
        // current music unchanged.
        if ( ( resultCode == Activity.RESULT_OK ) && requestCode == AUDIO_REQUEST_CODE) {

            try {

                Uri selectedMediaUri = data.getData();

                String path = FileUtil.getInstance(mContext).getRealPathFromURI(this, selectedMediaUri);

                Log.i(TAG, "path: " + path);

                // The music name is the file name up to its first dash: "/x/Rain-01.mp3" gives
                // "Rain-01.mp3" and then "Rain"; a file with no dash, such as "song.mp3", keeps
                // the whole name.
                String[] str = path.split("/");

                String fileName = str[str.length - 1];

                String musicName = fileName.split("-")[0];

                SharedPreferenceUtil.getInstance(getApplicationContext())
                        .putString(Constants.KEY_CURRENT_MUSIC_PATH, path);

                // The path and name are saved before the broadcast is sent because the receiver
                // reads the name back from preferences.
                Intent intent = new Intent(Constants.SELECT_MUSIC_COMPLETE_ACTION);

                SharedPreferenceUtil.getInstance(mContext)
                        .putString(Constants.KEY_CURRENT_MUSIC_NAME, musicName);

                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  Asks for confirmation before exiting the app.
     */
    @Override
    public void onBackPressed() {
        try {
            // The activity finishes only when the dialog reports that the user chose to exit.
            ExitAppDialog dialog = new ExitAppDialog( new ExitAppDialog.OnExitAppListener() {
                @Override
                public void OnExitApp() {
                    finish();
                }
            } );
            dialog.show(getSupportFragmentManager(), "exit");
        } catch (Exception e){
            AppDebug.log(TAG, e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadAdConfig();


        //initialize views
        mBtnPlay = (ImageView) findViewById(R.id.btn_play);
        mBtnAlarm = (ImageView) findViewById(R.id.btn_alarm);
        mBtnMenuMore = (ImageView) findViewById(R.id.btn_more);
        mSkbVolRain = (SeekBar) findViewById(R.id.skb_vol_rain);
        mSkbVolMusic = (SeekBar) findViewById(R.id.skb_vol_music);
        mSkbVolThunder = (SeekBar) findViewById(R.id.skb_vol_thunder);
        mSkbVolWind = (SeekBar) findViewById(R.id.skb_vol_wind);
        mBtnMusic = (ImageView) findViewById(R.id.btn_music);




        mTvMusicName = (TextView) findViewById(R.id.tv_music_name);

        // Must be set before any preference, broadcast or file helper call below, since they all
        // take mContext.
        mContext = this;

        AppDebug.log(TAG, "current path: " + SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_PATH));

        // Stays registered for the activity's whole life and is removed in onDestroy.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mSelectMusicCompleteReceiver,
                        new IntentFilter(Constants.SELECT_MUSIC_COMPLETE_ACTION));

        // While the first-launch flag is not true, the bundled music is copied out, the audio
        // folder is created and default volumes are stored, and then the flag is set so this runs
        // once.
        if (!SharedPreferenceUtil.getInstance(mContext)
                .getBoolean(Constants.KEY_FIRST_LAUNCH)) {
            AppDebug.log(TAG, "first launch");
            FileUtil.getInstance(mContext).copyMusicToSDcard();

            FileUtil.getInstance(mContext).createAudioFolder();

            // Defaults: rain and thunder at half (progress 50), wind off, music at full (progress
            // 100).
            SharedPreferenceUtil.getInstance(mContext)
                    .putVolumes( new float[]{0.5f, 0.5f, 0f, 1f});

            SharedPreferenceUtil.getInstance(mContext)
                    .putBoolean(Constants.KEY_FIRST_LAUNCH, true);


        }

        AppDebug.log(TAG, "current path: " + SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_PATH));

        mBtnPlay.setEnabled(true);

        // Volumes and play state are restored before the listeners below exist.
        initView();

        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogMusicChosing dialog = new DialogMusicChosing(new DialogMusicChosing.DialogMusicChosingListener() {
                    @Override
                    public void onDownloadMusic() {

                        // The download dialog opens only when a mobile or wifi connection is up or
                        // coming up; otherwise a toast asks the user to check the connection.
                        if ( !isInternetOn() ){

                            Toast.makeText(mContext,
                                    getResources().getString(R.string.check_internet),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            DialogDownloadMusic dialog = new DialogDownloadMusic();
                            dialog.show(getFragmentManager(), "download_music");

                        }
                    }

                    @Override
                    public void onSelectFromDevice() {


                        // Offers both a content picker and a media pick intent for audio in one
                        // chooser; whichever the user uses returns through onActivityResult with
                        // AUDIO_REQUEST_CODE.
                        Intent intent = new Intent();
                        intent.setType("audio/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);


                        Intent intent2 = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent2.setType("audio/*");

                        Intent chooserIntent = Intent.createChooser(intent, "Select Image");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { intent2 });

                        startActivityForResult(chooserIntent, AUDIO_REQUEST_CODE);

                    }
                });

                dialog.show(getFragmentManager(), "music_chosing");

            }
        });

        mBtnAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is told whether sound is playing; the alarm is set on the service
                // only while mIsPlay is true.
                DialogAlarm dialog = new DialogAlarm(mIsPlay, new DialogAlarm.OnStartAlarmListener() {
                    @Override
                    public void onStartAlarm(long alarmTime, boolean isRunning) {

                        if ( mIsPlay ) {
                            mService.setupAlarm(alarmTime, isRunning);
                        }
                    }
                });

                dialog.show(getFragmentManager(), "alarm");
            }
        });

        mBtnMenuMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(MainActivity.this, v);
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {

                    }
                });

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Returning true marks the tap as handled; unknown item ids return false.
                        boolean flag = true;

                        switch (item.getItemId()){
                            case R.id.action_share:
                                MenuUtil.getInstance(mContext).share();
                                break;
                            case R.id.action_about:
                                MenuUtil.getInstance(mContext).about(MainActivity.this);
                                break;
                            case R.id.action_likefb:
                                MenuUtil.getInstance(mContext).likeOnFacebook();
                                break;
                            case R.id.action_rate:
                                MenuUtil.getInstance(mContext).rate();
                                break;
                            case R.id.action_private_policy:
                                MenuUtil.getInstance(mContext).privatePolicy();
                                break;
                            default:
                                flag = false;
                                break;
                        }

                        return flag;
                    }
                });

                popup.inflate(R.menu.popup_menu);

                // PopupMenu.setGravity exists only from API 23, so older devices keep the default
                // placement.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    popup.setGravity(Gravity.END);
                }

                popup.show();


            }
        });

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays disabled until the service calls onSoundStarted or
                // onSoundStopped, which blocks repeat taps while the service changes state.
                mBtnPlay.setEnabled(false);

                if ( !mIsPlay ) {

                    AppDebug.log(TAG, "play");

                    mBtnPlay.setImageResource(R.drawable.ic_stop);

                    Intent intent = new Intent( mContext, SoundService.class);

                    // The current volumes travel with the start intent as well as through
                    // startSounds after binding.
                    intent.putExtra(Constants.VOLUMES_EXTRA, mVolumes);

                    startService(intent);

                    bindService(
                            intent,
                            mConnection,
                            0);



                } else {

                    AppDebug.log(TAG, "stop");

                    mBtnPlay.setImageResource(R.drawable.ic_play);

                    // mIsPlay is not changed here; it turns false when the service calls
                    // onSoundStopped.
                    unbindService(mConnection);

                    mService.stopSounds();

                }


            }
        });

        mSkbVolRain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each change is saved at once, so the levels survive a restart even when nothing
                // is playing.
                mVolumes[0] = (float) progress / 100;

                SharedPreferenceUtil.getInstance(mContext).putVolumes(mVolumes);

                // The service is updated only while playing and after a connection has given
                // mService a value.
                if ( mIsPlay && ( mService != null )) {

                    mService.setVolumes(mVolumes);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSkbVolThunder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mVolumes[1] = (float) progress / 100;

                SharedPreferenceUtil.getInstance(mContext).putVolumes(mVolumes);

                if ( mIsPlay && ( mService != null )) {

                    mService.setVolumes(mVolumes);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSkbVolWind.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mVolumes[2] = (float) progress / 100;

                SharedPreferenceUtil.getInstance(mContext).putVolumes(mVolumes);

                if ( mIsPlay && ( mService != null )) {

                    mService.setVolumes(mVolumes);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSkbVolMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mVolumes[3] = (float) progress / 100;

                SharedPreferenceUtil.getInstance(mContext).putVolumes(mVolumes);

                if ( mIsPlay && ( mService != null )) {

                    mService.setVolumes(mVolumes);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectMusicCompleteReceiver);

        // unbindService throws IllegalArgumentException when not bound, for example when sound was
        // never played, so that case is ignored.
        try {
            unbindService(mConnection);
        } catch (IllegalArgumentException exception) {

        }

        // Pairs with the registration made in onResume.
        FirebaseUtil.getInstance(mContext).unregisterDownloadCompleteReceiver();
    }

    /**
     * Connection shared by every bind and unbind in this activity; unbinding always goes through
     * this same object.
     */
    private ServiceConnection mConnection  = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppDebug.log(TAG, "onUnbindMain");

            mIsBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppDebug.log(TAG, "onBindMain");

            mIsBound = true;

            SoundService.MyBinder myBinder = ( SoundService.MyBinder ) service;

            // The binder is cast to SoundService.MyBinder, so this works only for a service in the
            // same process that returns that type; the activity is then registered to receive the
            // sound status callbacks.
            mService = myBinder.getService();

            // regist to get sound status
            mService.registService(MainActivity.this);

            // A fresh play-button start has mIsPlay still false, so sounds start here;
            // reconnecting to running playback skips this.
            if ( !mIsPlay ) {

                mService.startSounds(mVolumes);
            }
        }


    };

    /**
     * Called by the sound service when the activity has to unbind,
     * such as when an alarm stops playback.
     */
    @Override
    public void onForceUnbindService() {
        // Called by the service itself; the unbind may already have happened, so its
        // IllegalArgumentException is ignored before the sounds are stopped.
        AppDebug.log(TAG, "onAlarmStopped");
        try {
            unbindService(mConnection);
        } catch (IllegalArgumentException illegalArgumentException){

        }
        mService.stopSounds();
    }

    @Override
    protected void onPause() {



        super.onPause();

    }

    @Override
    protected void onResume() {


        super.onResume();

        // If the stored music file is not found, the audio folder is created again.
        String dir = SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_PATH);

        if ( !FileUtil.getInstance(mContext).isAudioExist(dir) )

            FileUtil.getInstance(mContext).createAudioFolder();

        // detect music name from SharedPreferences
        AppDebug.log(TAG, "onResume " + SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_NAME));

        // Fetches the online audio list and starts listening for finished downloads on each
        // resume.
        FirebaseUtil.getInstance(mContext).getListAudioOnline();

        FirebaseUtil.getInstance(mContext).registerDownloadCompleteReceiver();

        mTvMusicName.setText(SharedPreferenceUtil.getInstance(mContext).getString(Constants.KEY_CURRENT_MUSIC_NAME));

        // Redraws the button icon from mIsPlay, which may have changed through service callbacks
        // while the screen was hidden.
        if ( mIsPlay == true ) {
            mBtnPlay.setImageResource(R.drawable.ic_stop);
        } else {
            mBtnPlay.setImageResource(R.drawable.ic_play);
        }


    }

    @Override
    public void onSoundStarted() {

        AppDebug.log(TAG, "onSoundStarted");

        // Playback has really started, so the play button is enabled again; its stop icon was
        // already set by the click handler.
        mIsPlay = true;
        mBtnPlay.setEnabled(true);

    }

    @Override
    public void onSoundStopped() {

        AppDebug.log(TAG, "onSoundStopped");

        // Also shows the play icon here, since a stop can come from the service, such as an alarm,
        // without a button tap.
        mIsPlay = false;
        mBtnPlay.setEnabled(true);
        mBtnPlay.setImageResource(R.drawable.ic_play);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
