/*
 * Checks whether the app is under battery optimisation and asks to be exempted, either directly or
 * behind a MaterialDialog that explains why. Before Android 6 (API 23) the check reports nothing
 * needed and the request only runs its callback. Both dialog buttons end at the caller's callback,
 * so the caller goes on the same way whatever the user picks.
 */
package com.studio.weather.forecast.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.storevn.weather.forecast.prp.R;

/**
 * "Run in background": asks the system to leave the app out of battery optimisation, so that
 * widgets, notifications and alerts keep updating.
 */
public class PermissionHelper {

    public static boolean needsRunningBackgroundPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not needing the exemption.
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Opens the system prompt; onDone, if given, runs after it was opened. */
    @SuppressLint("BatteryLife")
    public static void requestRunningBackgroundPermission(Context context, Runnable onDone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // startActivity returns at once, so onDone runs before the user has answered the
            // system prompt.
            context.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + context.getPackageName())));
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    /** Explains the request; "allow" opens the system prompt. Either button then calls callback. */
    public static void showBackgroundPermissionDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.title_running_background_permission)
                .content(R.string.content_running_background_permission)
                .positiveText(R.string.action_allow)
                .negativeText(R.string.action_cancel)
                .onPositive((dialog, which) -> {
                    // onDone is null here because the caller's callback is called on the next line
                    // instead.
                    requestRunningBackgroundPermission(context, null);
                    callback.onClick(dialog, which);
                })
                .onNegative(callback)
                .show();
    }
}
