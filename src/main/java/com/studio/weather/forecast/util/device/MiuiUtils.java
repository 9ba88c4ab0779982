/*
 * Detects the device maker and opens its app permission editor, falling back to the standard app
 * details screen.
 */
package com.studio.weather.forecast.util.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * MIUI (Xiaomi) devices keep background apps from starting unless the user allows it in MIUI's
 * own permission editor.
 */
public class MiuiUtils {

    public static boolean isMiuiOs() {
        // Compares Build.MANUFACTURER with a fixed name, ignoring case, so differences in how the
        // maker capitalises its name do not matter.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void openMiuiPermissionSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)));
        }
    }
}
