/*
 * Checks and requests the overlay permission; a request opens this package's page in the system
 * settings, through startActivityForResult when the caller is an Activity so that a result comes
 * back.
 */
package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay ("draw over other apps") permission, needed by the morning weather news.
 */
public class PermissionChecker {

    /** The settings screen handles the result of this request in onActivityResult. */
    public static final int OVERLAY_PERMISSION_REQUEST = 1002;

    public static boolean hasOverlayPermission(Context context) {
        // Below Android 6.0 (API 23) the permission is granted at install, so the check is true
        // without asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Context context) {
        // The package: URI opens the settings page on this app's own entry rather than on the full
        // list of apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
        } else {
            // A non-Activity context has no task to start in, so NEW_TASK is needed; no result is
            // delivered on this path.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
