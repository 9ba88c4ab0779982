/*
 * Builds an overlay Dialog from dialog_weather_news and fills it from the address and weather it
 * is given. show must run first: it stores the context, address and weather and creates the
 * window. Until then updateWeather and updateAddress only store their argument, because both
 * redraw helpers return while dialog is null. A tap on the close text or outside the window
 * dismisses it and calls the caller's listener. close also removes the window but skips that
 * listener.
 */
package com.studio.weather.forecast.ui.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

/**
 * The morning "weather news" window WeatherNewsService draws over other apps: the day's forecast
 * for one address. Showing it records the day, so the news appears once a day.
 */
public class WeatherNewsDialog {

    /**
     * Null before show and after close.
     */
    private Dialog dialog;
    private Context context;
    private Address address;
    private WeatherEntity weatherEntity;

    @SuppressWarnings("deprecation")
    public void show(Context context, Address address, WeatherEntity weatherEntity, DialogInterface.OnDismissListener listener) {
        this.context = context;
        this.address = address;
        this.weatherEntity = weatherEntity;

        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_weather_news);
        Window window = dialog.getWindow();
        if (window != null) {
            // Drawn from a service, so it needs a window type of its own over the other apps.
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(listener);
        // The close text dismisses the same way as a touch outside, so the caller's dismiss
        // listener still runs.
        dialog.findViewById(R.id.tv_weather_news_close).setOnClickListener(v -> dialog.dismiss());
        // The views are filled before show, so the window appears complete.
        showAddress();
        showWeather();
        dialog.show();
        // The day is recorded only after show returns. If show throws, the day stays unrecorded.
        HomeHelper.saveWeatherNewsDate(context);
    }

    public void updateWeather(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
        showWeather();
    }

    public void updateAddress(Address address) {
        this.address = address;
        showAddress();
    }

    /**
     * Removes the window without calling the dismiss listener again.
     */
    public void close() {
        if (dialog != null) {
            // The listener is removed first because dismiss would otherwise call it.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            // With dialog null, later updates and repeated close calls do nothing.
            dialog = null;
        }
    }

    private void showAddress() {
        // With no dialog or a null address the address text is left unchanged.
        if (dialog == null || address == null) {
            return;
        }
        ((TextView) dialog.findViewById(R.id.tv_weather_news_address)).setText(address.getAddressName());
    }

    private void showWeather() {
        if (dialog == null) {
            return;
        }
        // The views are looked up again on every redraw rather than cached.
        TextView tvDate = dialog.findViewById(R.id.tv_weather_news_date);
        TextView tvTemperature = dialog.findViewById(R.id.tv_weather_news_temperature);
        TextView tvSummary = dialog.findViewById(R.id.tv_weather_news_summary);
        TextView tvMaxMin = dialog.findViewById(R.id.tv_weather_news_max_min);
        TextView tvDaySummary = dialog.findViewById(R.id.tv_weather_news_day_summary);
        ImageView ivIcon = dialog.findViewById(R.id.iv_weather_news_icon);

        // Without weather or a current block, every field except tvDate gets a placeholder and the
        // cloudy icon. tvDate keeps its previous text.
        Currently currently = weatherEntity != null ? weatherEntity.getCurrently() : null;
        if (currently == null) {
            tvTemperature.setText("--");
            tvSummary.setText("--");
            tvMaxMin.setText("");
            tvDaySummary.setText("");
            ivIcon.setImageResource(R.drawable.cloudy);
            return;
        }
        // Unlike the home card, the unit string is appended after each number, so 72 in Fahrenheit
        // shows as 72 followed by temp_f.
        String unit = context.getString(AppSettings.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c);
        // The date uses the weather's offset in milliseconds, and "EEEE, MMMM dd" gives the full
        // weekday, the full month and a two-digit day.
        int offsetMillis = WidgetServiceUtils.getOffsetMillis(weatherEntity);
        int hour = WidgetServiceUtils.getCurrentHour(weatherEntity);

        tvDate.setText(DateFormatUtils.formatTime(currently.getTime() * 1000L, offsetMillis, "EEEE, MMMM dd"));
        tvTemperature.setText(WeatherUtils.formatTemperature(context, currently.getTemperature()) + unit);
        tvSummary.setText(WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true));
        ivIcon.setImageResource(WidgetServiceUtils.getWeatherIcon(currently.getIcon(), hour));

        // The first daily entry is today.
        if (weatherEntity.getDaily() != null && !WeatherUtils.isListEmpty(weatherEntity.getDaily().getData())) {
            DataDay today = weatherEntity.getDaily().getData().get(0);
            tvMaxMin.setText(WeatherUtils.formatTemperature(context, today.getTemperatureMax()) + unit
                    + " / " + WeatherUtils.formatTemperature(context, today.getTemperatureMin()) + unit);
            tvDaySummary.setText(WidgetServiceUtils.localizeSummary(today.getSummary(), context, true));
        } else {
            tvMaxMin.setText("");
            tvDaySummary.setText("");
        }
    }
}
