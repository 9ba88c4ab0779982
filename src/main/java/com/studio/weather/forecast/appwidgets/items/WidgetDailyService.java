/*
 * Supplies the day rows for a widget's daily list: the shared list factory loads and pages the
 * days of the widget's address, and the anonymous subclass here picks the days out of the stored
 * weather and fills one row per day.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * Rows of a widget's daily list: one page of days of the widget's address. A tap on a row turns
 * the page (WIDGET_DAILY_NEXT marks the widget in WidgetPrefs.dailyIndexes).
 */
public class WidgetDailyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Uses the application context, since the factory outlives this call and loads the
        // repository in onCreate; the shared dailyIndexes set is how a page-turn mark reaches this
        // widget's factory.
        return new WidgetListFactory<DataDay>(getApplicationContext(), intent, WidgetPrefs.dailyIndexes) {
            @Override
            List<DataDay> getData(WeatherEntity weatherEntity) {
                // A missing daily block yields null, which leaves the factory with no rows.
                return weatherEntity.getDaily() == null ? null : weatherEntity.getDaily().getData();
            }

            @Override
            public RemoteViews getViewAt(int position) {
                // Position is within the current page, so it is always below getCount(); items is
                // refilled only in onDataSetChanged.
                DataDay day = items.get(position);
                RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_daily);
                // Times are in seconds, hence the factor 1000; "EEE" gives the short weekday name
                // at the address's offset, such as "Mon".
                row.setTextViewText(R.id.tv_item_widget_time, DateFormatUtils.formatTime(day.getTime() * 1000L,
                        WidgetServiceUtils.getOffsetMillis(weatherEntity), "EEE"));
                // Passes a fixed hour of 12 where the hourly rows pass each item's own hour, so a
                // day row's icon depends only on its icon code.
                row.setImageViewResource(R.id.iv_item_widget_icon, WidgetServiceUtils.getWeatherIcon(day.getIcon(), 12));
                // Max comes before min, e.g. "21°/14°".
                row.setTextViewText(R.id.tv_item_widget_temperature,
                        WeatherUtils.formatTemperature(context, day.getTemperatureMax()) + "°/"
                                + WeatherUtils.formatTemperature(context, day.getTemperatureMin()) + "°");
                // The chance is a fraction: 0.37 is shown as 37 followed by the percent unit.
                row.setTextViewText(R.id.tv_item_widget_extra,
                        Math.round(day.getPrecipProbability() * 100) + context.getString(R.string.unit_percent));
                // The height flag is one app-wide preference, not per widget, so every widget
                // shows or hides this column together.
                row.setViewVisibility(R.id.tv_item_widget_extra,
                        WidgetPrefs.isMediumHeightEnough(context) ? View.VISIBLE : View.GONE);
                // An empty fill-in intent makes the whole row tappable and adds nothing, so every
                // row fires the list's click template unchanged.
                row.setOnClickFillInIntent(R.id.ll_item_widget, new Intent());
                return row;
            }
        };
    }
}
