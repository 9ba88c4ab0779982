/*
 * Supplies the hour rows for a widget's hourly list: the shared list factory loads and pages the
 * hours of the widget's address, and the anonymous subclass picks the hours out of the stored
 * weather and fills one row per hour with its time, icon, temperature and chance of rain.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * Rows of a widget's hourly list: one page of hours of the widget's address. A tap on a row turns
 * the page (WIDGET_HOURLY_NEXT marks the widget in WidgetPrefs.hourlyIndexes).
 */
public class WidgetHourlyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The hourlyIndexes set is shared with whatever marks a page turn; the factory consumes
        // this widget's mark on its next reload.
        return new WidgetListFactory<DataHour>(getApplicationContext(), intent, WidgetPrefs.hourlyIndexes) {
            @Override
            List<DataHour> getData(WeatherEntity weatherEntity) {
                // Null when the weather has no hourly block; the factory then shows an empty list.
                return weatherEntity.getHourly() == null ? null : weatherEntity.getHourly().getData();
            }

            @Override
            public RemoteViews getViewAt(int position) {
                // Reads the page loaded by the last onDataSetChanged, so position is below
                // getCount().
                DataHour hour = items.get(position);
                RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_hourly);
                // Seconds times 1000 give milliseconds; the pattern follows the app's clock
                // setting, e.g. "3 PM" or "15:00", at the address's offset.
                row.setTextViewText(R.id.tv_item_widget_time, DateFormatUtils.formatTime(hour.getTime() * 1000L,
                        WidgetServiceUtils.getOffsetMillis(weatherEntity),
                        AppSettings.is12HourFormat(context) ? "h a" : "HH:mm"));
                // The icon uses the item's own hour of day, so the same icon code can give a
                // different image at different hours.
                row.setImageViewResource(R.id.iv_item_widget_icon, WidgetServiceUtils.getWeatherIcon(hour.getIcon(),
                        WidgetServiceUtils.getHourOfDay(hour.getTime() * 1000L, weatherEntity)));
                row.setTextViewText(R.id.tv_item_widget_temperature,
                        WeatherUtils.formatTemperature(context, hour.getTemperature()) + "°");
                // Fraction to whole percent: 0.064 rounds to 6.
                row.setTextViewText(R.id.tv_item_widget_extra,
                        Math.round(hour.getPrecipProbability() * 100) + context.getString(R.string.unit_percent));
                // One app-wide flag controls this column for all widgets.
                row.setViewVisibility(R.id.tv_item_widget_extra,
                        WidgetPrefs.isMediumHeightEnough(context) ? View.VISIBLE : View.GONE);
                // The fill-in intent is empty, so a tap on any row sends the list's click template
                // as is.
                row.setOnClickFillInIntent(R.id.ll_item_widget, new Intent());
                return row;
            }
        };
    }
}
