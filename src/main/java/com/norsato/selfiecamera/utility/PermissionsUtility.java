package com.norsato.selfiecamera.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks a runtime permission and asks for it when missing; the answer arrives in the activity's
 * onRequestPermissionsResult with the request code used here.
 */
public class PermissionsUtility {

    public static final int CAMERA_PERMISSION = 101;
    public static final int STORAGE_PERMISSION = 102;

    private static PermissionsUtility permissionsUtility;

    private PermissionsUtility() {
    }

    public static PermissionsUtility getInstance() {
        if (permissionsUtility == null) permissionsUtility = new PermissionsUtility();
        return permissionsUtility;
    }

    public boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, CAMERA_PERMISSION, Manifest.permission.CAMERA);
    }

    public boolean checkStoragePermission(Activity activity) {
        return checkPermission(activity, STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True when every permission is held; otherwise asks for all of them and returns false.
     */
    private boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
