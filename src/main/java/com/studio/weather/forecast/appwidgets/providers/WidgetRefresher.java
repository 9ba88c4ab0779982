/*
 * Offers two ways to redraw: refreshWidget only reloads the list rows of one widget, while
 * refreshAll sends each provider class the standard update broadcast for all its placed widgets.
 * getWidgetIds gathers ids over the same PROVIDERS array, and WidgetPrefs.hasWidgetForAddress and
 * the keep-alive check rely on it.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x1;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x2;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x3;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x4;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x1;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x2;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x3;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x4;

import java.util.ArrayList;
import java.util.List;

/**
 * Redraws placed widgets: one widget's lists, or every widget of every size.
 */
public class WidgetRefresher {

    /**
     * Every widget size must be listed here; a provider missing from this array is neither redrawn
     * by refreshAll nor counted by getWidgetIds.
     */
    private static final Class<?>[] PROVIDERS = {WidgetProvider_4x1.class, WidgetProvider_4x2.class,
            WidgetProvider_4x3.class, WidgetProvider_4x4.class, WidgetProvider_5x1.class,
            WidgetProvider_5x2.class, WidgetProvider_5x3.class, WidgetProvider_5x4.class};

    /**
     * Reloads the hourly and daily lists of one widget. It sends no update broadcast, because the
     * providers call it from inside updateWidget and a broadcast would update them again.
     */
    public static void refreshWidget(Context context, int appWidgetId) {
        // Makes the host call onDataSetChanged on the hourly list's factory.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId,
                R.id.widget_hourly_list);
        // The same for the daily list.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId,
                R.id.widget_daily_list);
    }

    /**
     * Sends each provider the update broadcast for all of its widgets.
     */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            // Providers with no placed widget get no broadcast.
            if (ids == null || ids.length == 0) continue;
            // An explicit intent to the provider class; AppWidgetProvider routes this action and
            // its ids to onUpdate.
            Intent intent = new Intent(context, provider);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    public static boolean hasActiveWidgets(Context context) {
        return !getWidgetIds(context).isEmpty();
    }

    /**
     * The keep-alive service is needed while any widget is placed.
     */
    public static boolean isServiceNeeded(Context context) {
        // The same check as hasActiveWidgets.
        return hasActiveWidgets(context);
    }

    static List<Integer> getWidgetIds(Context context) {
        List<Integer> widgetIds = new ArrayList<>();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            if (ids == null) continue;
            // Ids of all sizes in PROVIDERS order; empty when nothing is placed.
            for (int id : ids) widgetIds.add(id);
        }
        return widgetIds;
    }
}
