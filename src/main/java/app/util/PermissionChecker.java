/*
 * Checks the three permissions in PERMISSIONS against a context: getMissingPermissions collects
 * those not granted, and hasPermissions reports true only when that list is empty on API 23 or
 * later.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    public static String[] PERMISSIONS = {f.a.a.a_2.a(270), f.a.a.a_2.a(271),
            f.a.a.a_2.a(272)};

    public static boolean hasPermissions(Context context) {
        boolean hasPermission = false;
        // Below API 23, or with a null context, the result stays false; getMissingPermissions
        // never returns null, so that last test always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && getMissingPermissions(context) != null) {
            String[] missingPermissions = getMissingPermissions(context);
            // True when none is missing; the loop below makes it false at a missing one.
            hasPermission = true;
            for (String permission : missingPermissions) {
                Log.e(f.a.a.a_2.a(268), f.a.a.a_2.a(269) + permission);
                // Each entry was just found not granted, so this is false unless it was granted
                // between the two calls; e.g. with one of three missing, it is logged and false is
                // returned.
                hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    break;
                }
            }
        }
        return hasPermission;
    }

    public static String[] getMissingPermissions(Context context) {
        List<String> askPermissionsList = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The contains test keeps each name once even if PERMISSIONS repeats it.
                if (!askPermissionsList.contains(permission)) {
                    askPermissionsList.add(permission);
                }
            }
        }
        // With none missing, an empty array is returned, never null.
        String[] askPermissions = new String[]{};
        if (!askPermissionsList.isEmpty()) {
            askPermissions = askPermissionsList.toArray(new String[askPermissionsList.size()]);
        }
        return askPermissions;
    }
}
