/*
 * Shows wind speed, wind direction and pressure from an address's current weather. setDataForViews
 * does nothing when the weather or its current block is missing, which leaves the earlier text.
 * Otherwise it rewrites all three fields using helpers from WeatherUtils and WidgetServiceUtils.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;

/**
 * Home card with the current wind (speed in the chosen unit and direction) and pressure.
 */
@SuppressLint("ViewConstructor")
public class WindPressureSubView extends BaseSubview {

    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tv_wind_direction)
    TextView tvWindDirection;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;

    public WindPressureSubView(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_wind_pressure;
    }

    public void setDataForViews(Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null || weather.getCurrently() == null) {
            return;
        }
        Context context = getContext();
        Currently currently = weather.getCurrently();
        tvWindSpeed.setText(WeatherUtils.formatWindSpeed(context, currently.getWindSpeed(), true));
        tvWindDirection.setText(WidgetServiceUtils.getWindDirection(currently.getWindBearing(), context));
        // The pattern gives at most two decimals and no trailing zeros: 1013.456 formats as
        // 1013.46 and 1013.0 as 1013.
        tvPressure.setText(WeatherUtils.formatPressure(context, currently.getPressure(), new DecimalFormat("#0.##"), true));
    }
}
