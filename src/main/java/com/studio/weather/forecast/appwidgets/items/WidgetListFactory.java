/*
 * Backs both widget lists: the host creates one factory per list, calls onCreate once,
 * onDataSetChanged on each reload, then getCount and getViewAt for the rows, and onDestroy at the
 * end. onDataSetChanged looks up the widget's address, asks the subclass for its hours or days,
 * and copies one page into items; subclasses read items, weatherEntity and context when they build
 * rows. The page number lives in the factory and moves forward only when the widget's id is found
 * in the shared pageTurns set.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of a widget's hourly or daily list: one page of items of the widget's address. A tap on a
 * row turns the page (WIDGET_HOURLY_NEXT / WIDGET_DAILY_NEXT mark the widget in pageTurns).
 */
abstract class WidgetListFactory<T> implements RemoteViewsService.RemoteViewsFactory {
    final Context context;
    /**
     * 0 when the intent carries no widget id.
     */
    private final int appWidgetId;
    private final Collection<String> pageTurns;
    final List<T> items = new ArrayList<>();
    /**
     * Set on each reload; subclasses read it for time zone and hour lookups, and it is null when
     * the address or its weather is gone.
     */
    WeatherEntity weatherEntity;
    /**
     * Index of the page shown; kept across reloads by this factory instance only.
     */
    private int page = 0;

    WidgetListFactory(Context context, Intent intent, Collection<String> pageTurns) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        this.pageTurns = pageTurns;
    }

    /** The hours or days of the stored weather, or null. */
    abstract List<T> getData(WeatherEntity weatherEntity);

    @Override
    public void onCreate() {
        // Paired with release in onDestroy.
        AppContainer.getInstance().init(context);
    }

    @Override
    public void onDataSetChanged() {
        // Cleared first, so every early return leaves an empty list rather than old rows.
        items.clear();
        Address address = AppContainer.getInstance().getRepository()
                .getAddress(WidgetPrefs.getAddressId(context, appWidgetId));
        weatherEntity = address == null ? null : address.getWeatherEntity();
        List<T> all = weatherEntity == null ? null : getData(weatherEntity);
        if (all == null) {
            return;
        }
        int pageSize = WidgetPrefs.getItemCount(context, appWidgetId);
        // remove both reads and consumes the mark, so one mark turns exactly one page even if
        // several reloads follow.
        if (pageTurns.remove(String.valueOf(appWidgetId))) page++;
        // Wraps past the end: 24 hours with 5 per page give pages 0 to 4, and turning from page 4
        // lands on 5, where 25 >= 24 resets it to 0.
        if (page * pageSize >= all.size()) page = 0;
        // The last page may be short: page 4 of 24 hours copies items 20 to 23.
        items.addAll(all.subList(page * pageSize, Math.min(all.size(), (page + 1) * pageSize)));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Each list uses a single row layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which point at other items once the page turns.
        return false;
    }

    @Override
    public void onDestroy() {
        items.clear();
        AppContainer.getInstance().release(context);
    }
}
