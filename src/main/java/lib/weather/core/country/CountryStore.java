/*
 * Holds the current location's country both in a static field and under one preference key. init
 * loads the stored value into the field, and saveCountry updates both.
 */
package lib.weather.core.country;

import android.content.Context;

import common.utils.PreferenceHelper;

/**
 * Keeps the country of the current location in the preferences.
 */
public class CountryStore {
    private static final String KEY_COUNTRY = "current_location_country";

    private static String country;

    public static void init(Context context) {
        country = PreferenceHelper.getString(context, KEY_COUNTRY, "");
    }

    public static void saveCountry(Context context, String newCountry) {
        country = newCountry;
        // apply writes the file asynchronously, while the static field is already updated, so
        // readers in this process see the new value at once.
        PreferenceHelper.setString(context, KEY_COUNTRY, newCountry);
    }
}
