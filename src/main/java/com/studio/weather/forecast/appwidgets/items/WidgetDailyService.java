package com.studio.weather.forecast.appwidgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a widget's daily list: one page of days of the widget's address. A tap on a row turns
 * the page (WIDGET_DAILY_NEXT marks the widget in WidgetPrefs.dailyIndexes).
 */
public class WidgetDailyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyFactory(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    static class DailyFactory implements RemoteViewsFactory {
        private final Context context;
        private final int appWidgetId;
        private final List<DataDay> days = new ArrayList<>();
        private WeatherEntity weatherEntity;
        private int page = 0;

        DailyFactory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
            AppContainer.getInstance().init(context);
        }

        @Override
        public void onDataSetChanged() {
            days.clear();
            Address address = AppContainer.getInstance().getRepository()
                    .getAddress(WidgetPrefs.getAddressId(context, appWidgetId));
            weatherEntity = address == null ? null : address.getWeatherEntity();
            if (weatherEntity == null || weatherEntity.getDaily() == null
                    || weatherEntity.getDaily().getData() == null) {
                return;
            }
            List<DataDay> all = weatherEntity.getDaily().getData();
            int pageSize = WidgetPrefs.getItemCount(context, appWidgetId);
            if (WidgetPrefs.dailyIndexes.remove(String.valueOf(appWidgetId))) page++;
            if (page * pageSize >= all.size()) page = 0;
            days.addAll(all.subList(page * pageSize, Math.min(all.size(), (page + 1) * pageSize)));
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataDay day = days.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_daily);
            row.setTextViewText(R.id.tv_item_widget_time, DateFormatUtils.formatTime(day.getTime() * 1000L,
                    WidgetServiceUtils.getOffsetMillis(weatherEntity), "EEE"));
            row.setImageViewResource(R.id.iv_item_widget_icon, WidgetServiceUtils.getWeatherIcon(day.getIcon(), 12));
            row.setTextViewText(R.id.tv_item_widget_temperature,
                    WeatherUtils.formatTemperature(context, day.getTemperatureMax()) + "°/"
                            + WeatherUtils.formatTemperature(context, day.getTemperatureMin()) + "°");
            row.setTextViewText(R.id.tv_item_widget_extra,
                    Math.round(day.getPrecipProbability() * 100) + context.getString(R.string.unit_percent));
            row.setViewVisibility(R.id.tv_item_widget_extra,
                    WidgetPrefs.isMediumHeightEnough(context) ? View.VISIBLE : View.GONE);
            row.setOnClickFillInIntent(R.id.ll_item_widget, new Intent());
            return row;
        }

        @Override
        public int getCount() {
            return days.size();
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
            days.clear();
            AppContainer.getInstance().release(context);
        }
    }
}
