/*
 * Gates the app behind a runtime storage-permission check and opens MainActivity only once every
 * listed permission is granted. Each onResume calls requestRuntimePermision, which either launches
 * MainActivity and finishes, shows a dialog pointing to the app's system settings page, or asks
 * the system for the missing permissions. The system's answer arrives in
 * onRequestPermissionsResult, which records a NEVER_SHOW_AGAIN preference for permanent denials
 * and then launches MainActivity or finishes. That preference decides, on the next attempt,
 * whether the settings dialog replaces the system prompt; checkGrantAllPermisisons clears it
 * whenever everything is granted.
 */
package com.teltevo.justsleep_rain.main.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.utils.AppDebug;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class InitActivity extends AppCompatActivity {

    private final String TAG = getClass().getName();

    private Activity mActivity;
    private Context mContext;

    /**
     * Request code for the app-details settings screen; when that screen closes, onResume runs
     * again and repeats the whole check.
     */
    private final static int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code matched in onRequestPermissionsResult so that only this activity's own
     * permission request is handled there.
     */
    private final static int PERMISSION_CALLBACK_CONSTANT = 100;

    /**
     * Every permission that must be granted before MainActivity may start.
     */
    private String[] permissionsRequired = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Collects the permissions passed to requestPermissions; it is kept as a field, so entries
     * added on earlier onResume calls are still in it.
     */
    private ArrayList<String> permissionToAsked = new ArrayList<>();


    /**
     * Returns true only when each entry of permissionsRequired is granted, stopping at the first
     * one that is not.
     */
    private boolean checkGrantAllPermisisons(){
        boolean flag = false;
        for ( int i = 0; i < permissionsRequired.length; i++){
            if (ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[i])
                    == PackageManager.PERMISSION_GRANTED){
                flag = true;

            } else {
                flag = false;
                break;
            }
        }
        // Once all are granted, a permanent denial recorded earlier no longer matters, so the flag
        // is cleared and later checks use the normal system prompt again.
        if ( flag ){
            SharedPreferenceUtil.getInstance(mContext)
                    .putBoolean(Constants.NEVER_SHOW_AGAIN, false);
        }
        return flag;
    }


    /**
     * Shown when the system will no longer show the permission prompt; the Settings button opens
     * this package's details page, where the user can grant the permission by hand.
     */
    private void sentToSettingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogCustom);
        builder.setMessage(getResources().getString(R.string.unable_start));

        builder.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }
        });

        // The dialog cannot be dismissed with back or an outside tap, so the user must go through
        // Settings.
        builder.setCancelable(false);
        builder.show();
    }

    private void startMainActivity(){
        startActivity(new Intent(mActivity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        setContentView(R.layout.activity_init);

        mActivity = this;
        mContext = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT){
            for ( int i = 0; i < permissions.length; i++){
                String permission = permissions[i];

                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // chose not to be asked again, so the flag is stored and the next attempt goes to
                // the settings dialog instead.
                if ( grantResults[i] == PackageManager.PERMISSION_DENIED){
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);

                    if (!showRationale) {
                        AppDebug.log(TAG, "never show " + permission);
                        SharedPreferenceUtil.getInstance(mContext)
                                .putBoolean(Constants.NEVER_SHOW_AGAIN, true);
                    }
                }
            }

            // Re-checks the actual grant state instead of reading grantResults, and closes the
            // activity when anything is still missing.
            if (checkGrantAllPermisisons()) {

                startMainActivity();

                finish();

            } else {
                AppDebug.log(TAG, "finish()");
                finish();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen, so a permission
        // granted there is picked up at once.
        requestRuntimePermision();
    }

    public void requestRuntimePermision(){
        for ( int i = 0; i < permissionsRequired.length; i ++)
            if ( ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[0])
                    != PackageManager.PERMISSION_GRANTED ){
                permissionToAsked.add(permissionsRequired[i]);
            }

        if ( checkGrantAllPermisisons() ){

            startMainActivity();

            finish();

        } else {

            // A stored permanent denial means requestPermissions would return without showing
            // anything, so the user is sent to Settings instead.
            if ( SharedPreferenceUtil
                    .getInstance(mContext).
                            getBoolean(Constants.NEVER_SHOW_AGAIN)){

                sentToSettingDialog();

            } else {

                ActivityCompat
                        .requestPermissions(this,
                                permissionToAsked.toArray(
                                        new String[permissionToAsked.size()]),
                                PERMISSION_CALLBACK_CONSTANT);
            }


        }
    }
}
