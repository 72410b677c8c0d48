/*
 * Handles the overflow menu's actions: sharing the app's store link, showing the installed version
 * in a dialog, and opening the rate, social and privacy pages with ACTION_VIEW intents.
 * getInstance creates one instance lazily and reuses it, so every action except about runs on the
 * stored context; about uses the activity it is given. Rating tries the market: scheme first and
 * opens the store's web page when no activity handles that scheme.
 */
package com.teltevo.justsleep_rain.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.teltevo.justsleep_rain.R;

/**
 * Singleton for the overflow menu actions that holds the first context it was given.
 */
public class MenuUtil {
    //region << VARIABLES >>
    private final String TAG = getClass().getName();
    private static MenuUtil instance = null;
    private Context mContext;
    //endregion

    //region << CONSTRUCTORS >>
    private MenuUtil(Context context) {
        mContext = context;
    }
    //endregion

    //region << PRIVATE METHODS >>
    private String getStoreWebUrl() {
        // Built from the running package name, so a build with a different package name shares and
        // falls back to its own listing.
        return "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }

    private void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no activity handles the URL; only
        // rate catches it.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    //endregion

    //region << PUBLIC METHODS >>
    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil(context);
        }
        return instance;
    }

    public void share() {
        AppDebug.log(TAG, "share");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getStoreWebUrl());
        // Wrapping the send intent in a chooser shows the app picker each time, titled with the
        // share string, instead of a remembered default target.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

    public void about(Activity activity) {
        // Stays empty when the package lookup fails, so the dialog then formats the version string
        // with an empty argument.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void likeOnFacebook() {
        openUrl(mContext.getString(R.string.facebook_url));
    }

    public void rate() {
        try {
            // The market: scheme needs the store app; on a device without one, startActivity
            // throws and the web page for the same package is opened instead.
            openUrl("market://details?id=" + mContext.getPackageName());
        } catch (ActivityNotFoundException e) {
            openUrl(getStoreWebUrl());
        }
    }

    public void privatePolicy() {
        openUrl(mContext.getString(R.string.private_policy_url));
    }
    //endregion
}
