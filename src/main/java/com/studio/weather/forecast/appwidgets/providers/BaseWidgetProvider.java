/*
 * Fills a widget's RemoteViews from the stored weather of its address and pushes them to
 * AppWidgetManager. updateWidget ends in one of three outcomes: a transparent view when there is
 * no usable address, an empty view when its current weather is missing, or the full view with
 * address, date, clock, temperature, summary, icon, navigation and refresh controls. setupViews
 * stores the page size for the widget before it binds the lists, so the list factories page by the
 * right size on their next reload.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;

import java.util.TimeZone;

/**
 * Draws a 4-column widget: the address, its current weather, date and clock, and on the 3 and 4
 * row sizes (setupViews) the hourly and daily lists.
 */
public abstract class BaseWidgetProvider extends WidgetUpdater {

    /**
     * The weather view last drawn by updateWidget; null when the empty or "location not found"
     * view was pushed instead.
     */
    protected RemoteViews remoteViews;

    /**
     * Hourly and daily items on one page of the lists (the hourly grid's column count).
     */
    protected int getPageSize() {
        return 5;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Reset first, so remoteViews stays null on both early returns below.
        remoteViews = null;
        WeatherRepository repository = AppContainer.getInstance().getRepository();
        Address address = repository.getAddress(WidgetPrefs.getAddressId(context, appWidgetId));
        // A current-location address whose latitude and longitude are both exactly 0 is handled
        // like having no address.
        if (address == null || (address.getIsCurrentAddress()
                && address.getLatitude() == 0 && address.getLongitude() == 0)) {
            appWidgetManager.updateAppWidget(appWidgetId, createTransparentViews(context, appWidgetId));
            return;
        }
        WeatherEntity weatherEntity = address.getWeatherEntity();
        // The weather view needs current conditions; without them the empty view is pushed
        // instead.
        if (weatherEntity == null || weatherEntity.getCurrently() == null) {
            appWidgetManager.updateAppWidget(appWidgetId, createEmptyViews(context, appWidgetId));
            return;
        }
        Currently currently = weatherEntity.getCurrently();
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));

        views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
        // The current-location address uses the device's zone and a saved one the zone from its
        // weather, so the date matches the place shown.
        String timeZoneId = address.isCurrentAddress() ? TimeZone.getDefault().getID()
                : weatherEntity.getTimezone();
        views.setTextViewText(R.id.tv_widget_date, DateFormatUtils.getDateString(context, timeZoneId));
        // The clock pattern follows the app's 12/24-hour setting, e.g. "03:05 PM" or "15:05".
        views.setTextViewText(R.id.tv_widget_hour, DateFormatUtils.formatTime(System.currentTimeMillis(),
                getTimeZoneOffset(address, weatherEntity), AppSettings.is12HourFormat(context) ? "hh:mm a" : "HH:mm"));
        // The unit suffix follows the Fahrenheit setting.
        views.setTextViewText(R.id.tv_widget_temperature, WeatherUtils.formatTemperature(context,
                currently.getTemperature()) + context.getString(AppSettings.isFahrenheit(context)
                ? R.string.temp_f : R.string.temp_c));
        views.setTextViewText(R.id.tv_widget_summary,
                WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true));
        views.setImageViewResource(R.id.iv_widget_weather_icon, WidgetServiceUtils.getWeatherImage(
                currently.getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity)));

        // The arrows that step between addresses appear only when listItemCount is above 1.
        int navigation = listItemCount > 1 ? View.VISIBLE : View.GONE;
        views.setViewVisibility(R.id.iv_next_widget, navigation);
        views.setViewVisibility(R.id.iv_previous_widget, navigation);
        // While the address's refresh mark is under a minute old, the spinner replaces the refresh
        // button.
        boolean refreshing = WidgetPrefs.isRefreshing(context, address.getId());
        views.setViewVisibility(R.id.iv_refresh_widget, refreshing ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.iv_refresh_widget_animation, refreshing ? View.VISIBLE : View.GONE);

        setClickIntents(context, views, appWidgetId, address);
        setBackground(context, views, appWidgetId, OpacityPrefs.getOpacity(context));

        // Stored before the push, so after a full draw remoteViews holds exactly the view that was
        // sent.
        remoteViews = views;
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Binds the hourly and daily lists; their rows come from WidgetHourlyService and
     * WidgetDailyService, one page of getPageSize() items at a time.
     */
    protected void setupViews(Context context, RemoteViews views, int appWidgetId) {
        // Written before the adapters are set, so the factories' next onDataSetChanged pages by
        // this size.
        WidgetPrefs.setItemCount(context, appWidgetId, getPageSize());
        setListAdapters(context, views, appWidgetId);
    }

    /**
     * The layout variants follow the max height stored for this row count when the widget was
     * last resized: the tallest thresholds pick the biggest layout.
     */
    protected boolean isXXLargeSize(Context context) {
        return isSmallHeightEnough(context);
    }

    protected boolean isXLargeSize(Context context) {
        return isMediumHeightEnough(context);
    }

    protected boolean isLargeSize(Context context) {
        return isLargeHeightEnough(context);
    }
}
