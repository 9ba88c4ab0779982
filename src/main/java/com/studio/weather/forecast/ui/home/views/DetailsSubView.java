/*
 * Fills the current-conditions card from an address's weather. setDataForViews takes the live
 * readings from the Currently block and today's high and low from the first daily entry, and
 * formats each value through WeatherUtils and WidgetServiceUtils. The @BindView fields are
 * assigned by DetailsSubView_ViewBinding and are nulled again by its unbind, so setDataForViews
 * needs that binding in place. The method can run again whenever the address's weather changes,
 * and it overwrites the texts in place.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

/**
 * Home card with the current conditions: temperature in the chosen unit, icon, summary, today's
 * high and low, feels-like, chance of rain, humidity, dew point and UV index.
 */
@SuppressLint({"ViewConstructor", "SetTextI18n"})
public class DetailsSubView extends BaseSubview {

    @BindView(R.id.iv_details_summary)
    ImageView ivSummary;
    @BindView(R.id.tv_details_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_details_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_details_summary)
    TextView tvSummary;
    @BindView(R.id.tv_details_max_min)
    TextView tvMaxMin;
    @BindView(R.id.tv_details_feels_like)
    TextView tvFeelsLike;
    @BindView(R.id.tv_details_chance_of_rain)
    TextView tvChanceOfRain;
    @BindView(R.id.tv_details_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_details_dew_point)
    TextView tvDewPoint;
    @BindView(R.id.tv_details_uv_index)
    TextView tvUvIndex;

    public DetailsSubView(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_details;
    }

    // Returns early when the address has no weather or no current block, which leaves the values
    // shown last. The address itself is dereferenced at once, so it must not be null.
    public void setDataForViews(Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null || weather.getCurrently() == null) {
            return;
        }
        Context context = getContext();
        Currently currently = weather.getCurrently();
        // The current hour at the address is passed with the icon code. The daily rows pass a
        // fixed 12 instead.
        ivSummary.setImageResource(WidgetServiceUtils.getWeatherIcon(currently.getIcon(),
                WidgetServiceUtils.getCurrentHour(weather)));
        tvTemperature.setText(WeatherUtils.formatTemperature(context, currently.getTemperature()));
        // The unit label is a separate view chosen from AppSettings.isFahrenheit. The number
        // beside it comes from formatTemperature with the same context.
        tvTemperatureUnit.setText(AppSettings.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c);
        tvSummary.setText(WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true));
        // Without daily data tvMaxMin keeps its previous text, while every other row below is
        // always rewritten.
        if (weather.getDaily() != null && !WeatherUtils.isListEmpty(weather.getDaily().getData())) {
            DataDay today = weather.getDaily().getData().get(0);
            tvMaxMin.setText(WeatherUtils.formatTemperature(context, today.getTemperatureMax()) + "° / "
                    + WeatherUtils.formatTemperature(context, today.getTemperatureMin()) + "°");
        }
        tvFeelsLike.setText(context.getString(R.string.lbl_home_feels_like,
                WeatherUtils.formatTemperature(context, currently.getApparentTemperature()) + "°"));
        // The probability is a fraction and the int cast truncates: 0.37 shows 37% and 0.999 shows
        // 99%.
        tvChanceOfRain.setText(context.getString(R.string.lbl_chance_of_rain) + ": "
                + (int) (currently.getPrecipProbability() * 100.0) + "%");
        tvHumidity.setText(context.getString(R.string.lbl_home_humidity) + ": "
                + WeatherUtils.formatHumidity(context, currently.getHumidity(), false));
        tvDewPoint.setText(context.getString(R.string.lbl_home_dew_point) + ": "
                + WeatherUtils.formatTemperature(context, currently.getDewPoint()) + "°");
        tvUvIndex.setText(context.getString(R.string.lbl_home_uv_index) + ": "
                + WidgetServiceUtils.getUvIndexLabel(context, currently.getUvIndex()));
    }
}
