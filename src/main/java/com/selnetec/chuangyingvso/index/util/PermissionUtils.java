/*
 * Shared instance that checks a set of permissions and either calls back at once or requests them.
 * The host activity must forward its onRequestPermissionsResult here. The callback is kept in one
 * field, so a new check replaces a callback still waiting on an earlier request.
 */
package com.selnetec.chuangyingvso.index.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions; the result of the last check reaches its callback through the host
 * activity's onRequestPermissionsResult.
 */
public class PermissionUtils {
    /**
     * Results with other request codes are ignored, so the activity can forward all of its results
     * here.
     */
    private static final int REQUEST_CODE = 100;
    private static final PermissionUtils instance = new PermissionUtils();
    private IPermissionsResult permissionsResult;

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * Calls passPermissons and answers true when all are granted; otherwise requests them.
     */
    public boolean chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        permissionsResult = result;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole array again, including permissions already granted; the
                // callback fires later, from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return false;
            }
        }
        // Runs synchronously, before true is returned.
        result.passPermissons();
        return true;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // Empty result arrays, which Android gives when the request is interrupted, are treated as
        // a denial.
        if (grantResults.length == 0) {
            permissionsResult.forbitPermissons();
            return;
        }
        // A single denied permission is enough to report the whole set as denied.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                permissionsResult.forbitPermissons();
                return;
            }
        }
        permissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
