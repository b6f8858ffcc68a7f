/*
 * Checks READ_EXTERNAL_STORAGE at runtime on API 23 and above. If it is missing, it starts the
 * system permission request and returns false; below API 23 it returns true without asking. The
 * user's answer arrives later in the activity's onRequestPermissionsResult with the given
 * requestCode.
 */
package de.melvono.petrosit.lottowunder.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(Context context, int requestCode) {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                } else {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                }

                hasPermission = false;
            }
        }

        return hasPermission;
    }

}
