/*
 * Static helpers for a weather app: they convert and format readings, load images with Glide, open
 * clock and calendar apps, post an address-selected event and match a language code. Each format
 * method reads the user's chosen unit from AppSettings and converts a value stored in a fixed base
 * unit (Fahrenheit, inches, hPa or mph) through the conversion helpers at the bottom. It then
 * appends the label from the matching unit-label method and trims the result. The class keeps no
 * fields, so the methods share no state and can be called in any order.
 */
package com.studio.weather.forecast.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;

import sdk.weather.core.events.DataChangeEventType;
import sdk.weather.core.events.AddressSelectedEvent;
import common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Every member is static, and calls that need resources or system services take a Context from the
 * caller.
 */
public class WeatherUtils {

    /**
     * Returns without loading when the icon or context is null, so the view keeps whatever image
     * it already had.
     */
    public static void loadImage(Context context, Object icon, ImageView imageView) {
        if (icon == null || context == null) {
            return;
        }
        Glide.with(context).load(icon).into(imageView);
    }

    /**
     * Returns true once a clock app has been started, and false when no match is found or any step
     * throws. It first tries a fixed list of known clock activities and then falls back to
     * getClockAppPackage.
     */
    public static boolean launchAlarmClock(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A start from a non-Activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean foundAppClock = false;
            // Each row holds a label used only for logging, a package name and an activity class
            // name.
            String[][] clockAppsArray = {new String[]{"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"Mobiistar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"Huawei Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"}, new String[]{"Vivo Alarm Clock", "com.android.BBKClock", "com.android.BBKClock.Timer"}, new String[]{"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"OPPO Clock", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"}, new String[]{"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}, new String[]{"Samsung Galaxy Clock", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}, new String[]{"Sony Ericsson Xperia Z", "com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock"}, new String[]{"ASUS Tablets", "com.asus.deskclock", "com.asus.deskclock.DeskClock"}, new String[]{"LG Alarm Clock", "com.lge.clock", "com.lge.clock.AlarmClockActivity"}, new String[]{"LG Alarm Clock", "com.lge.clock", "com.lge.clock.DefaultAlarmClockActivity"}};
            // Every installed match overwrites the component, so the last one found is launched
            for (int i = 0; i < 13; i++) {
                String clockName = clockAppsArray[i][0];
                String appPackage = clockAppsArray[i][1];
                String activityName = clockAppsArray[i][2];
                try {
                    ComponentName componentName = new ComponentName(appPackage, activityName);
                    // getActivityInfo throws NameNotFoundException when the component is not
                    // installed, so reaching the next line means the component exists.
                    pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    intent.setComponent(componentName);
                    Logger.debug("Found " + clockName + " --> " + appPackage + "/" + activityName);
                    foundAppClock = true;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.debug(clockName + " does not exists");
                }
            }
            if (foundAppClock) {
                context.startActivity(intent);
                return true;
            }
            // An empty string from the lookup means no handler was found, and the method falls
            // through to return false.
            String clockPackage = getClockAppPackage(context);
            if (!TextUtils.isEmpty(clockPackage)) {
                AppUtils.launchApp(clockPackage);
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * Failures are caught, so the caller gets no signal of whether a calendar opened.
     */
    public static void openCalendar(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            // A device with no calendar handler only logs the exception.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Posts to the default EventBus, so only subscribers registered there receive the selected
     * address id.
     */
    public static void postAddressSelected(long addressId) {
        AddressSelectedEvent event = new AddressSelectedEvent(DataChangeEventType.ADDRESS_SELECTED);
        event.setValue(addressId);
        EventBus.getDefault().post(event);
    }

    // Upper-cases the first letter after a space, apostrophe, hyphen or slash and lower-cases the rest
    public static String capitalizeWords(String text) {
        // A null text throws here when toCharArray is called. For example, "NEW YORK-city" becomes
        // "New York-City".
        StringBuilder builder = new StringBuilder();
        boolean capitalize = true;
        for (char ch : text.toCharArray()) {
            if (capitalize) {
                ch = Character.toUpperCase(ch);
            } else {
                ch = Character.toLowerCase(ch);
            }
            builder.append(ch);
            // The test uses the character just appended, so the next letter is capitalized only
            // when it follows one of the four separators.
            capitalize = " '-/".indexOf(ch) >= 0;
        }
        return builder.toString();
    }

    /**
     * A new seven-entry array is built on each call, so callers may change it freely.
     */
    public static String[] getPercentOptions() {
        return new String[]{"> 40%", "> 50%", "> 60%", "> 70%", "> 80%", "> 90%", "100%"};
    }

    /**
     * Index 0 is the Celsius entry and index 1 the Fahrenheit entry, each shown as a name with its
     * symbol in parentheses.
     */
    public static String[] getTemperatureUnitOptions(Context context) {
        return new String[]{context.getString(R.string.lbl_celsius) + " (" + context.getString(R.string.temp_c) + ")", context.getString(R.string.lbl_fahrenheit) + " (" + context.getString(R.string.temp_f) + ")"};
    }

    public static long fahrenheitToCelsius(double fahrenheit) {
        // Rounds to a whole degree, for example 212 gives (212 - 32) / 1.8 = 100 and 50 gives 10.
        return Math.round((fahrenheit - 32.0d) / 1.8d);
    }

    public static String toMillimeters(double inches) {
        // The pattern prints at least one and at most three decimals, for example 0.1 inches gives
        // 0.1 / 0.03937 ≈ 2.54 and is shown as "2.54".
        return new DecimalFormat("#0.0##").format(inches / 0.03937d);
    }

    /**
     * The dialog is built but not shown; it has only an OK button and closes on a touch outside
     * it.
     */
    public static MaterialDialog createOkDialog(Context context) {
        return new MaterialDialog.Builder(context).canceledOnTouchOutside(true).positiveText(context.getString(R.string.action_ok)).build();
    }

    public static String getClockAppPackage(Context context) {
        // Tries handlers of the show-alarms action first and only then desk-dock launchers, and
        // returns "" when neither has one.
        String packageName = resolvePackageName(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
        if (TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_DESK_DOCK);
            return resolvePackageName(context, intent);
        }
        return packageName;
    }

    private static String resolvePackageName(Context context, Intent intent) {
        // Matches are taken in the order the PackageManager returns them, and the first package
        // not named "android" wins.
        for (ResolveInfo availableActivity : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!availableActivity.activityInfo.packageName.equalsIgnoreCase("android")) {
                return availableActivity.activityInfo.packageName;
            }
        }
        return "";
    }

    // Temperatures are kept in Fahrenheit and converted when Celsius is selected
    public static String formatTemperature(Context context, double temp) {
        StringBuilder sb = new StringBuilder();
        if (AppSettings.isFahrenheit(context)) {
            sb.append(Math.round(temp));
        } else {
            // A stored 68.0 shows as "68" in Fahrenheit and as "20" in Celsius.
            sb.append(Math.round(fahrenheitToCelsius(temp)));
        }
        return sb.toString().trim();
    }

    public static String formatHumidity(Context context, double humidity, boolean needSpace) {
        // The humidity is a fraction, so 0.65 becomes 65 followed by an optional space and the
        // percent label.
        return new StringBuilder().append(Math.round(humidity * 100.0d)).append(needSpace ? " " : "").append(context.getString(R.string.unit_percent)).toString();
    }

    /**
     * Each resource entry is split on "_" into a language part and a country part, and entries
     * without both are skipped. The first pass matches the input against the language part, and
     * the second pass against the country part. For example, "pt_BR" with input "br" returns "pt"
     * in the second pass if "pt" is listed as supported. Returns null when neither pass matches.
     */
    public static String findSupportedLanguage(Context context, String input) {
        String[] languageCountries = context.getResources().getStringArray(R.array.lang_country_support);
        List<String> supportedLanguages = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        for (String lang : languageCountries) {
            String[] parts = lang.split("_");
            if (parts.length > 1 && parts[0].equalsIgnoreCase(input) && supportedLanguages.contains(parts[0])) {
                return parts[0];
            }
        }
        for (String lang : languageCountries) {
            String[] parts = lang.split("_");
            if (parts.length > 1 && parts[1].equalsIgnoreCase(input) && supportedLanguages.contains(parts[0])) {
                return parts[0];
            }
        }
        return null;
    }

    /**
     * The value is taken as inches, and the passed format is used only for the inch display. For
     * example, 0.1 with mm and a space gives "2.54 " plus the mm label.
     */
    public static String formatPrecipitation(Context context, double precipitationValue, DecimalFormat decimalFormat, boolean needSpace) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals(AppSettings.getPrecipitationUnit(context), PrecipitationUnit.mm.toString())) {
            builder.append(toMillimeters(precipitationValue));
        } else {
            builder.append(decimalFormat.format(precipitationValue));
        }
        if (needSpace) {
            builder.append(" ");
        }
        // Enum valueOf throws IllegalArgumentException if the stored setting names no constant,
        // and trim drops the trailing space when the label is empty.
        return builder.append(getPrecipitationUnitLabel(context, PrecipitationUnit.valueOf(AppSettings.getPrecipitationUnit(context)))).toString().trim();
    }

    /**
     * The value is taken as hPa. For example, 1013.25 is shown as about 760.0 in mmHg, about 29.92
     * in inHg, and as the whole number 1013 in hPa or any other unit.
     */
    public static String formatPressure(Context context, double pressureValue, DecimalFormat decimalFormat, boolean needSpace) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals(AppSettings.getPressureUnit(context), PressureUnit.mmHg.toString())) {
            builder.append(decimalFormat.format(hPaToMmHg(pressureValue)));
        } else if (TextUtils.equals(AppSettings.getPressureUnit(context), PressureUnit.inHg.toString())) {
            builder.append(decimalFormat.format(hPaToInHg(pressureValue)));
        } else if (TextUtils.equals(AppSettings.getPressureUnit(context), PressureUnit.hPa.toString())) {
            builder.append(Math.round(pressureValue));
        } else {
            // Any other setting, such as mBar, shows the rounded hPa number unchanged, and only
            // the label changes.
            builder.append(Math.round(pressureValue));
        }
        if (needSpace) {
            builder.append(" ");
        }
        return builder.append(getPressureUnitLabel(context, PressureUnit.valueOf(AppSettings.getPressureUnit(context)))).toString().trim();
    }

    /**
     * An enum constant without a case gets an empty label, which leaves the number bare after the
     * format method trims it.
     */
    public static String getPrecipitationUnitLabel(Context context, PrecipitationUnit unit) {
        switch (unit) {
            case mm:
                return context.getString(R.string.unit_mm);
            case in:
                return context.getString(R.string.unit_in);
            default:
                return "";
        }
    }

    public static String getPressureUnitLabel(Context context, PressureUnit unit) {
        switch (unit) {
            case mmHg:
                return context.getString(R.string.unit_mmHg);
            case inHg:
                return context.getString(R.string.unit_inHg);
            case hPa:
                return context.getString(R.string.unit_hPa);
            case mBar:
                return context.getString(R.string.unit_mBar);
            default:
                return "";
        }
    }

    public static String getWindSpeedUnitLabel(Context context, WindSpeedUnit unit) {
        switch (unit) {
            case Kmh:
                return context.getString(R.string.unit_km_per_h);
            case Mph:
                return context.getString(R.string.unit_mph);
            case Ms:
                return context.getString(R.string.unit_met_per_s);
            case Knot:
                return context.getString(R.string.unit_knot);
            case Fts:
                return context.getString(R.string.unit_fts);
            default:
                return "";
        }
    }

    /**
     * The value is taken as mph and always rounded to a whole number. For example, 10 mph gives 16
     * km/h, 4 m/s, 10 mph, 9 knots or 15 ft/s.
     */
    public static String formatWindSpeed(Context context, double windSpeedValue, boolean needSpace) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals(AppSettings.getWindSpeedUnit(context), WindSpeedUnit.Kmh.toString())) {
            builder.append(String.valueOf(Math.round(mphToKmh(windSpeedValue))));
        } else if (TextUtils.equals(AppSettings.getWindSpeedUnit(context), WindSpeedUnit.Ms.toString())) {
            builder.append(String.valueOf(Math.round(mphToMs(windSpeedValue))));
        } else if (TextUtils.equals(AppSettings.getWindSpeedUnit(context), WindSpeedUnit.Mph.toString())) {
            builder.append(String.valueOf(Math.round(windSpeedValue)));
        } else if (TextUtils.equals(AppSettings.getWindSpeedUnit(context), WindSpeedUnit.Knot.toString())) {
            builder.append(String.valueOf(Math.round(mphToKnots(windSpeedValue))));
        } else {
            builder.append(String.valueOf(Math.round(mphToFtPerSec(windSpeedValue))));
        }
        if (needSpace) {
            builder.append(" ");
        }
        return builder.append(getWindSpeedUnitLabel(context, WindSpeedUnit.valueOf(AppSettings.getWindSpeedUnit(context)))).toString().trim();
    }

    /**
     * A null list counts as empty, so callers need no separate null check.
     */
    public static boolean isListEmpty(List datas) {
        return datas == null || datas.isEmpty();
    }

    /**
     * Returns false below Lollipop and when the service is missing, since requireNonNull's
     * exception is caught and logged.
     */
    public static boolean isPowerSaveMode(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                Objects.requireNonNull(powerManager);
                return powerManager.isPowerSaveMode();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * The same resource is loaded and also used as placeholder and error image. The circle-crop
     * options replace fitCenter rather than adding to it.
     */
    public static void loadImageWithPlaceholder(Context context, int res, ImageView view, boolean isCircleCrop) {
        if (context == null || view == null) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions().error(res).fitCenter().placeholder(res);
            if (isCircleCrop) {
                options = new RequestOptions().error(res).circleCrop().placeholder(res);
            }
            Glide.with(context).load(res).apply(options).into(view);
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError error) {
            Logger.error(error);
        }
    }

    public static void loadImageWithCrop(Context context, Object url, int res, ImageView view) {
        if (url == null || context == null) {
            return;
        }
        // Glide's memory cache is skipped, so each call decodes the image again instead of reusing
        // an in-memory copy.
        Glide.with(context).load(url).apply(new RequestOptions().skipMemoryCache(true).placeholder(res).error(res).circleCrop()).into(view);
    }

    public static void loadBackgroundImage(Context context, Object image, int res, ImageView view) {
        if (image == null || context == null) {
            return;
        }
        // centerCrop fills the view and cuts off the overflow, and the resource stands in while
        // the image loads or if it fails.
        Glide.with(context).load(image).apply(new RequestOptions().placeholder(res).error(res).centerCrop()).into(view);
    }

    public static double hPaToInHg(double hPa) {
        return 0.029529983071445d * hPa;
    }

    public static double hPaToMmHg(double hPa) {
        return 0.750061683d * hPa;
    }

    public static double mphToKmh(double mph) {
        return mph / 0.62137d;
    }

    private static double mphToFtPerSec(double mph) {
        return 1.46666667d * mph;
    }

    private static double mphToKnots(double mph) {
        return mph * 0.86897624190065d;
    }

    public static double mphToMs(double mph) {
        // Divides by 3600 seconds per hour and multiplies by 1609.344 metres per mile, so 10 mph
        // gives about 4.47 m/s.
        return mph / 3600.0d * 1609.344d;
    }
}
