package com.alsalio.driver.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions the app needs before it logs in and works: the phone state (device id sent
 * with login and orders), location (position reports), camera (waybill scanning) and, below
 * Android 10, external storage (downloads and photos).
 */
public class PermissionUtils {

    private static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    private static String[] neededPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * @return true when every needed permission is held; otherwise the missing ones are requested
     * (the answer comes to the activity's onRequestPermissionsResult) and false is returned
     */
    public static boolean requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        for (String permission : neededPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        return false;
    }

    /**
     * Calls grant.onPermissionGranted when the answer to requestMultiPermissions grants all that
     * was asked.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (requestCode != CODE_MULTI_PERMISSION || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }
}
