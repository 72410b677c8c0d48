/*
 * Exit prompt that also links to another app's store page. The exit button hands control to
 * OnExitAppListener, or finishes the host activity when no listener was given. Both the download
 * label and the ad area open the store page and close the dialog. gotoStore opens the Play Store
 * app and falls back to the store's web page when nothing handles the market link.
 */
package com.teltevo.justsleep_rain.main.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltevo.justsleep_rain.R;

@SuppressLint("ValidFragment")
public class ExitAppDialog extends DialogFragment {
    private OnExitAppListener mListener;
    private LinearLayout mAdLayout;
    private TextView mBtnExit;
    private TextView mDownload;


    @SuppressLint("ValidFragment")
    public ExitAppDialog(OnExitAppListener pListener) {
        mListener = pListener;
    }

    /**
     * The no-arg constructor, used on recreation, leaves mListener null, and the exit button then
     * finishes the host activity itself.
     */
    public ExitAppDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_exit_app, null);
        builder.setView(contentView);

        mAdLayout = (LinearLayout) contentView.findViewById(R.id.ad_layout);
        mDownload = (TextView) contentView.findViewById(R.id.tvDownload);
        mBtnExit = (TextView) contentView.findViewById(R.id.btn_exit);
        // Exit does not dismiss the dialog; closing is left to the listener or to finish().
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnExitApp();
                } else {
                    getActivity().finish();
                }
            }
        });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the ad area, so both taps lead to the same store page.
                gotoStore("com.teltevo.justsleep.rain.pro");
                dismiss();

            }
        });
        mAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore("com.teltevo.justsleep.rain.pro");
                dismiss();
            }
        });

        return builder.create();
    }

    public interface OnExitAppListener {
        void OnExitApp();
    }

    private void gotoStore(String appId) {
        // The id is appended to the query without encoding, so it must be a plain package name.
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}
