/*
 * Keeps widget state in preferences under keys ending in the widget id or the address id. The
 * refresh mark is a timestamp per address: setRefreshing writes the current time, reset writes 0,
 * and isRecentlyRefreshed treats a mark as active for one minute. The two paging sets live in
 * memory only, shared between whoever marks a page turn and the list factories that consume the
 * mark.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.content.Context;

import com.studio.weathersdk.models.Address;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import common.utils.PreferenceHelper;

/**
 * Per-widget state: the address each widget shows, the refresh state of an address, the list
 * paging marks and the height flag set when a widget is resized.
 */
public class WidgetPrefs {

    /**
     * Passed as the widget id by WidgetDataService when a refresh of the address has ended.
     */
    public static final int REFRESH_FINISHED = -101;

    /**
     * A refresh mark older than this is stale: the spinner is dropped and a new refresh may start.
     */
    private static final long REFRESH_TIMEOUT = 60 * 1000L;

    /**
     * Widget ids (as text) that asked for the next page of their hourly / daily list. The list
     * factories remove the id when they turn the page.
     */
    public static final Collection<String> hourlyIndexes = Collections.synchronizedSet(new HashSet<>());
    /**
     * Daily counterpart of hourlyIndexes.
     */
    public static final Collection<String> dailyIndexes = Collections.synchronizedSet(new HashSet<>());

    /**
     * The address bound to the widget; an unbound widget, or one whose address was deleted, shows
     * the first saved address. -1 when there is no address at all.
     */
    public static long getAddressId(Context context, int appWidgetId) {
        // -1 when this widget has never been bound.
        long addressId = PreferenceHelper.getLong(context, "widget_address_" + appWidgetId, -1L);
        WeatherRepository repository = AppContainer.getInstance().getRepository();
        // Without a repository the stored id is returned as is, even -1; with one, a stored id is
        // kept only while its address still exists.
        if (repository == null || (addressId != -1 && repository.getAddress(addressId) != null)) {
            return addressId;
        }
        List<Address> addresses = repository.getAddresses();
        // Falls back to the first saved address.
        return addresses == null || addresses.isEmpty() ? -1 : addresses.get(0).getId();
    }

    public static void setWidgetAddress(Context context, int appWidgetId, long addressId) {
        // REFRESH_FINISHED is no real widget id: the call then clears the address's refresh mark
        // and binds nothing.
        if (appWidgetId == REFRESH_FINISHED) {
            reset(context, addressId);
        } else {
            PreferenceHelper.setLong(context, "widget_address_" + appWidgetId, addressId);
        }
    }

    /**
     * The refresh of this address failed: its refresh state is dropped.
     */
    public static void clearWidgetAddress(Context context, long addressId) {
        reset(context, addressId);
    }

    public static boolean hasWidgetForAddress(Context context, long addressId) {
        // Uses getAddressId, so an unbound widget counts as showing the first saved address.
        for (int appWidgetId : WidgetRefresher.getWidgetIds(context)) {
            if (getAddressId(context, appWidgetId) == addressId) return true;
        }
        return false;
    }

    /**
     * True while a refresh asked for from a widget has not ended nor gone stale.
     */
    public static boolean isRecentlyRefreshed(Context context, long addressId) {
        // A mark of 0 gives a huge gap, so a reset address never counts as refreshing.
        long since = System.currentTimeMillis() - getRefreshTime(context, addressId);
        // A negative gap (a mark later than now) counts as not refreshing; a mark 30 s old gives
        // true, one 60 s old gives false.
        return since >= 0 && since < REFRESH_TIMEOUT;
    }

    public static boolean isRefreshing(Context context, long addressId) {
        return isRecentlyRefreshed(context, addressId);
    }

    public static void setRefreshing(Context context, int appWidgetId, long addressId) {
        // Stores the time, so the mark expires on its own after REFRESH_TIMEOUT even if no finish
        // ever arrives.
        PreferenceHelper.setLong(context, "widget_refreshing_" + addressId, System.currentTimeMillis());
    }

    public static boolean shouldReset(Context context, long addressId) {
        // True only for a mark that was set and has expired, so the caller can clear a refresh
        // that never finished.
        return getRefreshTime(context, addressId) != 0 && !isRecentlyRefreshed(context, addressId);
    }

    public static void reset(Context context, long addressId) {
        // 0 is also the value getRefreshTime returns for a never-set mark.
        PreferenceHelper.setLong(context, "widget_refreshing_" + addressId, 0L);
    }

    private static long getRefreshTime(Context context, long addressId) {
        return PreferenceHelper.getLong(context, "widget_refreshing_" + addressId, 0L);
    }

    public static void setMediumHeightEnough(Context context, boolean enough) {
        // One app-wide key, so the last write applies to every widget.
        PreferenceHelper.setBoolean(context, "widget_medium_height_enough", enough);
    }

    public static boolean isMediumHeightEnough(Context context) {
        // False until first set.
        return PreferenceHelper.getBoolean(context, "widget_medium_height_enough", false);
    }

    /**
     * Items one page of the widget's lists holds.
     */
    public static void setItemCount(Context context, int appWidgetId, int count) {
        PreferenceHelper.setInt(context, "widget_item_count_" + appWidgetId, count);
    }

    public static int getItemCount(Context context, int appWidgetId) {
        // The default of 5 matches the 4-column page size.
        return PreferenceHelper.getInt(context, "widget_item_count_" + appWidgetId, 5);
    }
}
