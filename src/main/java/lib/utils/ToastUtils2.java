/*
 * Static helpers with no shared state; each one queries a system service or a resource of the
 * given context at call time. Toasts are short, dates use the default locale unless a zone is
 * given, and the network, location and service checks return false rather than throwing when a
 * system service is missing.
 */
package lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.Toast;

import com.studio.weather.forecast.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: toasts, formatting, and device/network state checks.
 */
public class ToastUtils2 {

    public static boolean isEmpty(Collection<?> collection) {
        // Treats null the same as an empty collection, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // getRunningServices is deprecated, and from Android 8.0 on it lists only the caller's own
        // services, which still covers checking this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so a class with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; for example,
        // pattern "HH:mm" with millis 0 gives "00:00" only when the default zone is UTC.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String timeZoneId, String pattern) {
        return DateFormatUtils.formatTime(millis, timeZoneId, pattern);
    }

    public static String formatNumber(long number) {
        return String.valueOf(number);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // getActiveNetworkInfo is null with no network at all, as in airplane mode, and that
        // counts as disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether NameNotFoundException is thrown
            // matters. On Android 11 and later the package must also be visible to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled; whether a fix actually exists is not
        // checked.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageResId) {
        // The string is resolved first, so an unknown resource id throws
        // Resources.NotFoundException before any toast is shown.
        showToast(context, context.getString(messageResId));
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension scales by the screen density and Math.round picks the nearest pixel: 10
        // dp at density 1.5 is 15 px, and 3 dp is 4.5, rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
