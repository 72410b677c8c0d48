/*
 * Loads the catalogue of online audio entries from the Firestore "audios" collection and downloads
 * a chosen entry to external storage. The shared instance starts the query in its constructor and
 * caches each mapped AudioModel when the query finishes. getListAudioOnline copies the cache and
 * flags entries already on disk. downloadAudio records the target path and entry, then enqueues a
 * DownloadManager request. The completion receiver, once registered, checks that path and
 * announces the new track through shared preferences and a local broadcast.
 */
package com.teltevo.justsleep_rain.firebase;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.teltevo.justsleep_rain.models.AudioModel;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.FileUtil;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class FirebaseUtil {
    private final String TAG = getClass().getName();

    /**
     * Created on the first getInstance call, whose context is kept for the life of the instance;
     * context arguments on later calls are ignored.
     */
    private static FirebaseUtil instance;
    private Context mContext;
    private FirebaseFirestore mFirestore;
    /**
     * Empty until the constructor's query succeeds, and stays empty if it fails.
     */
    private ArrayList<AudioModel> mListAudio = new ArrayList<>();
    /**
     * Only the latest downloadAudio call is remembered, so with two downloads queued the receiver
     * checks just the second one's path.
     */
    private AudioModel mDownloadAudio;
    private String mDownloadAudioPath = "";

    private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's download id is not read; the receiver decides only by whether the file
            // at mDownloadAudioPath exists.
            AppDebug.log(TAG, "onDownloadMusicComplete " + mDownloadAudioPath);

            if (FileUtil.getInstance(mContext).isAudioExist(mDownloadAudioPath)) {
                AppDebug.log(TAG, "exist file download");

                // Path and name are both written before the broadcast, so receivers of
                // SELECT_MUSIC_COMPLETE_ACTION can read them from preferences.
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_PATH, mDownloadAudioPath);
                Intent i = new Intent(Constants.SELECT_MUSIC_COMPLETE_ACTION);

                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_NAME, mDownloadAudio.getName());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }
        }
    };

    public static FirebaseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseUtil(context);
        }
        return instance;
    }

    private FirebaseUtil(final Context pContext) {
        mContext = pContext;
        AppDebug.log(TAG, "init FirebaseUtil()");
        mFirestore = FirebaseFirestore.getInstance();
        // The query completes asynchronously, and toObject maps each document's fields onto
        // AudioModel by property name.
        mFirestore.collection("audios")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                AppDebug.log(TAG, document.getId() + " => " + document.getData());
                                AudioModel audio = document.toObject(AudioModel.class);
                                AppDebug.log(TAG, "audio: " + audio.getName() + "---" + audio.getUrl());
                                mListAudio.add(audio);
                            }
                        } else {
                            AppDebug.log(TAG, "Error getting documents: " + task.getException());
                        }
                    }
                });
    }

    public void downloadAudio(AudioModel pAudio) {
        // Example: an entry named Rain gives Constants.AUDIO_PATH + "Rain.mp3". The completion
        // check only passes if this matches where the request below stores the file under
        // Constants.AUDIO_SHORT_PATH.
        mDownloadAudioPath = Constants.AUDIO_PATH + pAudio.getName() + ".mp3";
        mDownloadAudio = pAudio;
        String url = pAudio.getUrl();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setTitle(pAudio.getName()); // Title of the Download Notification

        // Media scanning and the completed-download notification are set only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // Visibility of the download Notification
        }

        request.setDestinationInExternalPublicDir(Constants.AUDIO_SHORT_PATH, pAudio.getName() + ".mp3"); // Destination file

        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept; completion is matched by path instead.
        manager.enqueue(request);
    }

    public ArrayList<AudioModel> getListAudioOnline() {
        ArrayList<AudioModel> audios = new ArrayList<>();
        for (AudioModel audio : mListAudio) {
            // Uses the same naming rule as downloadAudio, so a track downloaded earlier is
            // recognised by its name.
            String pathDownload = Constants.AUDIO_PATH + audio.getName() + ".mp3";
            AppDebug.log(TAG, "check path: " + pathDownload);
            if (FileUtil.getInstance(mContext).isAudioExist(pathDownload)) {
                // Sets the flag on the cached object itself, which the returned list shares;
                // nothing here sets it back to false.
                audio.setExist(true);
            }
            audios.add(audio);
        }
        return audios;
    }

    /**
     * Must run before a download finishes for its completion to be noticed.
     */
    public void registerDownloadCompleteReceiver() {
        try {
            mContext.registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed, so this can be called unconditionally.
     */
    public void unregisterDownloadCompleteReceiver() {
        try {
            mContext.unregisterReceiver(mDownloadCompleteReceiver);
        } catch (IllegalArgumentException e) {

        }

    }
}
