/*
 * Checks and requests location permissions through ActivityCompat and ContextCompat, using two
 * request codes that the calling activity matches in onRequestPermissionsResult. Foreground
 * location counts as granted when either fine or coarse is. Background location is its own
 * permission only from Android 10 (API 29); below that the check falls back to foreground and the
 * request does nothing. openAppSettings opens the app's system details page, where permissions can
 * be granted by hand.
 */
package com.studio.weather.forecast.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permissions: foreground (fine and coarse) and, from Android 10, background location.
 */
public class LocationPermissionUtils {

    public static final int LOCATION_PERMISSION_REQUEST = 1001;
    public static final int BACKGROUND_LOCATION_REQUEST_CODE = 1003;

    public static boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 there is no separate background permission, so the foreground
            // check answers for it.
            return hasLocationPermission(context);
        }
        return isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static void requestLocationPermission(Context context) {
        // The cast needs an Activity context; any other Context throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
    }

    /** Asks for background location (Android 10 and later). */
    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below Android 10 nothing is requested, so no result with this code arrives.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_REQUEST_CODE);
        }
    }

    public static void openAppSettings(Context context) {
        // The package URI points the settings screen at this app's own page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
