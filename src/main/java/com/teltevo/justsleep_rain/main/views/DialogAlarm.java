/*
 * Sleep-timer dialog that lets the user pick a duration in whole minutes on a seek bar, or stop a
 * timer that is already running. The two-argument constructor reads the remaining time from the
 * AlarmObservable singleton and subscribes to it. Each later update pushes a new remaining time
 * into mTime and onto the seek bar and label, and onDestroyView unsubscribes. onCreateDialog picks
 * one of three layouts from mIsSoundPlay and mTime and reports the choice through onStartAlarm.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.observables.AlarmObservable;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class DialogAlarm extends DialogFragment implements Observer {
    private final String TAG = getClass().getName();
    /**
     * Seek bar progress is in minutes and mTime in milliseconds; for example, progress 25 gives
     * 1,500,000 ms.
     */
    private final long MILIS_PER_MIN = 60000L;

    private TextView mTvRemainTime;
    private SeekBar mSeekbar;
    private TextView mTvPositive;
    private TextView mTvNegative;
    /**
     * Remaining or chosen time in ms. Zero means no timer is set, and it disables the start
     * button.
     */
    private long mTime;
    private boolean mIsSoundPlay;
    private OnStartAlarmListener mListener;


    /**
     * On recreation mListener stays null, mTime is 0 and mIsSoundPlay is false. onCreateDialog
     * then builds the notice-only dialog, and no observer is registered.
     */
    public DialogAlarm() {
    }

    @SuppressLint("ValidFragment")
    public DialogAlarm(boolean isSoundPlay, OnStartAlarmListener pListener) {
        mIsSoundPlay = isSoundPlay;
        mListener = pListener;
        mTime = AlarmObservable.getInstance().getRemainMilis();
        AlarmObservable.getInstance().addObserver(this);
    }

    public interface OnStartAlarmListener {
        void onStartAlarm(long pTime, boolean pIsRunning);
    }

    private void setPositiveButtonState() {
        if (mTime == 0) {
            mTvPositive.setEnabled(false);
            mTvPositive.setTextColor(getResources().getColor(R.color.disbaleColor));
        } else {
            mTvPositive.setEnabled(true);
            mTvPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Views are null until onCreateDialog runs, so earlier updates only change mTime. Example:
     * 1,530,000 ms gives 25 minutes. If setProgress(25) changes the progress, it fires
     * onProgressChanged, which resets mTime to 1,500,000.
     */
    private void updateDialog(long pValue) {
        if (mTvRemainTime != null && mSeekbar != null) {
            int min = (int) (pValue / MILIS_PER_MIN);
            mTvRemainTime.setText(String.valueOf(min) + " " + getResources().getString(R.string.minutes));
            mSeekbar.setProgress(min);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_alarm, null);

        mTvRemainTime = (TextView) dialogView.findViewById(R.id.tv_remain_time);
        mTvPositive = (TextView) dialogView.findViewById(R.id.btn_positive);
        mTvNegative = (TextView) dialogView.findViewById(R.id.btn_negative);
        mSeekbar = (SeekBar) dialogView.findViewById(R.id.skb_alarm);
        setPositiveButtonState();

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress alike, since fromUser is not checked.
                // mTime is rounded down to whole minutes here.
                mTime = ( progress) * MILIS_PER_MIN;
                String s = "" + progress + " " + getResources().getString(R.string.minutes);
                mTvRemainTime.setText(s);
                setPositiveButtonState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        Dialog dialog;

        // Sound playing with no timer shows the seek bar view with Start. Sound playing with a
        // timer shows a message with Stop. No sound shows only a notice with Cancel.
        if (mIsSoundPlay) {
            if (mTime == 0) {
                dialog = builder.setView(dialogView)
                        .setTitle(getResources().getString(R.string.sleep_timer))
                        .create();


                mTvNegative.setText(getResources().getString(R.string.cancel));
                mTvPositive.setText(getResources().getString(R.string.start));
                mTvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true asks the host to start a timer of mTime ms. The button is disabled
                        // while mTime is 0, so zero is not sent from here.
                        mListener.onStartAlarm(mTime, true);
                        dismiss();
                    }
                });
                mTvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {

                // Minutes are truncated; for example, 90,000 ms is shown as 1 minute.
                String message = getResources().getString(R.string.turn_off_after) + " " + String.valueOf((int) (mTime / MILIS_PER_MIN)) + " " + getResources().getString(R.string.minutes);
                dialog = builder.setTitle(getResources().getString(R.string.sleep_timer)).setMessage(message).setPositiveButton(getResources().getString(R.string.stop), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // false asks the host to stop the running timer.
                        mListener.onStartAlarm(mTime, false);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
            }
        } else {

            dialog = builder.setTitle(getResources().getString(R.string.sleep_timer))
                    .setMessage(getResources().getString(R.string.is_turn_off))
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_alarm, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the constructor's addObserver, so the singleton stops updating this dialog.
        AlarmObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observable must pass a Long, or this cast fails.
        mTime = (long) o;
        updateDialog(mTime);
    }
}
