package com.studio.weather.forecast.appwidgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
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
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a widget's hourly list: one page of hours of the widget's address. A tap on a row turns
 * the page (WIDGET_HOURLY_NEXT marks the widget in WidgetPrefs.hourlyIndexes).
 */
public class WidgetHourlyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyFactory(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    static class HourlyFactory implements RemoteViewsFactory {
        private final Context context;
        private final int appWidgetId;
        private final List<DataHour> hours = new ArrayList<>();
        private WeatherEntity weatherEntity;
        private int page = 0;

        HourlyFactory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
            AppContainer.getInstance().init(context);
        }

        @Override
        public void onDataSetChanged() {
            hours.clear();
            Address address = AppContainer.getInstance().getRepository()
                    .getAddress(WidgetPrefs.getAddressId(context, appWidgetId));
            weatherEntity = address == null ? null : address.getWeatherEntity();
            if (weatherEntity == null || weatherEntity.getHourly() == null
                    || weatherEntity.getHourly().getData() == null) {
                return;
            }
            List<DataHour> all = weatherEntity.getHourly().getData();
            int pageSize = WidgetPrefs.getItemCount(context, appWidgetId);
            if (WidgetPrefs.hourlyIndexes.remove(String.valueOf(appWidgetId))) page++;
            if (page * pageSize >= all.size()) page = 0;
            hours.addAll(all.subList(page * pageSize, Math.min(all.size(), (page + 1) * pageSize)));
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataHour hour = hours.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_hourly);
            row.setTextViewText(R.id.tv_item_widget_time, DateFormatUtils.formatTime(hour.getTime() * 1000L,
                    WidgetServiceUtils.getOffsetMillis(weatherEntity),
                    AppSettings.is12HourFormat(context) ? "h a" : "HH:mm"));
            row.setImageViewResource(R.id.iv_item_widget_icon, WidgetServiceUtils.getWeatherIcon(hour.getIcon(),
                    WidgetServiceUtils.getHourOfDay(hour.getTime() * 1000L, weatherEntity)));
            row.setTextViewText(R.id.tv_item_widget_temperature,
                    WeatherUtils.formatTemperature(context, hour.getTemperature()) + "°");
            row.setTextViewText(R.id.tv_item_widget_extra,
                    Math.round(hour.getPrecipProbability() * 100) + context.getString(R.string.unit_percent));
            row.setViewVisibility(R.id.tv_item_widget_extra,
                    WidgetPrefs.isMediumHeightEnough(context) ? View.VISIBLE : View.GONE);
            row.setOnClickFillInIntent(R.id.ll_item_widget, new Intent());
            return row;
        }

        @Override
        public int getCount() {
            return hours.size();
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onDestroy() {
            hours.clear();
            AppContainer.getInstance().release(context);
        }
    }
}
