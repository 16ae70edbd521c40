/*
 * Wraps Android runtime permission checks for location. checkLocationPermission reports whether
 * fine location is already granted and, if asked, starts the system request. The user's answer
 * arrives later through the activity's permission-result callback, carrying the same request code,
 * not through the return value.
 */
package watch.richface.shared.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean checkLocationPermission(Activity activity, boolean askPermission, int requestCode) {
        return checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, askPermission, requestCode);
    }

    private static boolean checkPermission(Activity activity, String permissionName, boolean askPermission, int requestCode) {
        boolean isPermissionEnabled = permissionEnabled(activity, permissionName);
        // The return value is the state before asking, so a grant given in the dialog still yields
        // false here.
        if (!isPermissionEnabled && askPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
        }
        return isPermissionEnabled;
    }

    public static boolean permissionEnabled(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests fine location every time, without checking first.
     */
    public static void checkPermissionLocation(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    /**
     * Checks fine location only, so a grant of just coarse location yields false.
     */
    public static boolean hasLocationPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
