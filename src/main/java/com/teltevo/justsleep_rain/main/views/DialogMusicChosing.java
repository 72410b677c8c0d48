/*
 * Dialog offering two sources for a track, downloading or picking from the device, that forwards
 * the choice to DialogMusicChosingListener and then closes. onCreateDialog inflates the custom
 * view and builds an AlertDialog with a Cancel button. It then attaches the two tap handlers,
 * which need that dialog object in order to dismiss it.
 */
package com.teltevo.justsleep_rain.main.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevo.justsleep_rain.R;

@SuppressLint("ValidFragment")
public class DialogMusicChosing extends DialogFragment {
    private final String TAG = getClass().getName();

    /**
     * Supplied only through the one-argument constructor and may be null, so each handler checks
     * it.
     */
    private DialogMusicChosingListener mListener;
    private TextView mTvDownloadMusic;
    private TextView mTvFromDevice;

    /**
     * The system recreates this fragment after a restore through the no-arg constructor, which
     * leaves mListener null; a tap then only closes the dialog.
     */
    public DialogMusicChosing() {
    }

    @SuppressLint("ValidFragment")
    public DialogMusicChosing(DialogMusicChosingListener pListener) {
        mListener = pListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_music_chosing, null);

        // The rows are looked up in the view placed inside the AlertDialog, not in the fragment's
        // own view.
        mTvDownloadMusic = (TextView) dialogView.findViewById(R.id.tv_download_music);
        mTvFromDevice = (TextView) dialogView.findViewById(R.id.tv_from_device);

        // Created before the handlers are attached, because each handler closes this instance.
        AlertDialog dialog = builder.setView(dialogView)
                .setTitle(getResources().getString(R.string.dialog_music_chosing_title))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();


        mTvDownloadMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (mListener != null) {
                    mListener.onDownloadMusic();
                }
                dialog.dismiss();
            }
        });
        mTvFromDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectFromDevice();
                }
                dialog.dismiss();
            }
        });


        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_music_chosing, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Callbacks for the two choices.
     */
    @SuppressLint("ValidFragment")
    public interface DialogMusicChosingListener {
        void onDownloadMusic();

        void onSelectFromDevice();
    }
}
