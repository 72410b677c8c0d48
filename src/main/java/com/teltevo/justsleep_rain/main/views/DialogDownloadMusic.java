/*
 * Dialog listing the online audio catalogue and acting on a tap. An entry already on disk becomes
 * the current track at once; any other is handed to FirebaseUtil for download. onCreateDialog
 * builds the list from FirebaseUtil.getListAudioOnline and wires the adapter's onItemClick, and
 * both outcomes close the dialog. Selection is announced the same way FirebaseUtil announces a
 * finished download: by writing path and name to shared preferences and sending
 * SELECT_MUSIC_COMPLETE_ACTION locally.
 */
package com.teltevo.justsleep_rain.main.views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.adapters.DownloadMusicAdapter;
import com.teltevo.justsleep_rain.firebase.FirebaseUtil;
import com.teltevo.justsleep_rain.models.AudioModel;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.FileUtil;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;

import java.util.ArrayList;

public class DialogDownloadMusic extends DialogFragment {
    private final String TAG = getClass().getName();

    private DownloadMusicAdapter mMusicDownloadAdapter;
    private Context mContext;
    private RecyclerView mLvDownloadMusic;
    /**
     * Set at the end of onCreateDialog. The click handlers read this field, not the local variable
     * of the same name, so the assignment is what lets them dismiss.
     */
    private Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateDialog uses mContext, so it depends on this having run first.
        mContext = context;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_download_music, null);

        mLvDownloadMusic = (RecyclerView) dialogView.findViewById(R.id.lv_download_music);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mLvDownloadMusic.setLayoutManager(layoutManager);

        // A snapshot: entries the Firestore query adds after this call do not appear until the
        // dialog is built again, and an unfinished query gives an empty list.
        ArrayList<AudioModel> listAudio = FirebaseUtil.getInstance(mContext).getListAudioOnline();
        AppDebug.log(TAG, "size: " + listAudio.size());
        mMusicDownloadAdapter = new DownloadMusicAdapter(listAudio, new DownloadMusicAdapter.DownloadMusicAdapterListener() {
            @Override
            public void onDownloadButtonClick(AudioModel audio) {

            }

            @Override
            public void onItemClick(AudioModel audio) {
                // Same path rule as FirebaseUtil; for example, the name Rain maps to
                // Constants.AUDIO_PATH + "Rain.mp3".
                String path = Constants.AUDIO_PATH + audio.getName() + ".mp3";
                if (FileUtil.getInstance(mContext).isAudioExist(path)) {
                    // Preferences are written before the broadcast, so listeners of
                    // SELECT_MUSIC_COMPLETE_ACTION read the new values.
                    SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_PATH, path);
                    Intent i = new Intent(Constants.SELECT_MUSIC_COMPLETE_ACTION);
                    SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_NAME, audio.getName());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // The track becomes current only later, when FirebaseUtil's completion
                    // receiver sees the file, and only if that receiver is registered.
                    FirebaseUtil.getInstance(mContext).downloadAudio(audio);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        mLvDownloadMusic.setAdapter(mMusicDownloadAdapter);

        AlertDialog dialog = builder.setView(dialogView)
                .setTitle(getResources().getString(R.string.dialog_music_chosing_title))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (DialogDownloadMusic.this.dialog != null) {
                            DialogDownloadMusic.this.dialog.dismiss();
                        }
                    }
                }).create();
        this.dialog = dialog;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_download_music, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
