/*
 * Connects WeatherNewsSettingFragment's switch and overlay fields to the inflated views and wires
 * click listeners on five views that call the fragment's handlers. Each view with a listener is
 * kept in a field so unbind can remove that listener. The switch and its row both call
 * onSwitchDailyWeatherNewsClicked, and the overlay and the container both call fakeClick. unbind
 * clears the fragment's fields and every listener, and it may be called only once.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class WeatherNewsSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private WeatherNewsSettingFragment target;

    private View viewSwitchDailyWeatherNews;

    private View viewOverlaySettingWeatherNews;

    private View viewDailyWeatherNews;

    private View viewLocationDailyWeatherNews;

    private View viewFragmentContainer;

    public WeatherNewsSettingFragment_ViewBinding(final WeatherNewsSettingFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.switch_daily_weather_news, "field 'switchDailyWeatherNews' and method 'onSwitchDailyWeatherNewsClicked'");
        target.switchDailyWeatherNews = Utils.castView(view, R.id.switch_daily_weather_news, "field 'switchDailyWeatherNews'", SwitchCompat.class);
        viewSwitchDailyWeatherNews = view;
        // The debouncing listener collapses rapid repeated taps into one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchDailyWeatherNewsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_overlay_setting_weather_news, "field 'ivOverlaySettingWeatherNews' and method 'fakeClick'");
        target.ivOverlaySettingWeatherNews = Utils.castView(view, R.id.iv_overlay_setting_weather_news, "field 'ivOverlaySettingWeatherNews'", ImageView.class);
        viewOverlaySettingWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeClick();
            }
        });
        // The row and the switch share a handler, so a tap on either one goes through the same
        // permission check and toggle.
        view = Utils.findRequiredView(source, R.id.rl_daily_weather_news, "method 'onSwitchDailyWeatherNewsClicked'");
        viewDailyWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchDailyWeatherNewsClicked();
            }
        });
        // Only the handler is bound here; the fragment keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.fr_location_daily_weather_news, "method 'onLocationDailyWeatherNewsClicked'");
        viewLocationDailyWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationDailyWeatherNewsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
        viewFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeClick();
            }
        });
    }

    @Override
    public void unbind() {
        WeatherNewsSettingFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code must not touch the switch or overlay until the view is bound
        // again.
        target.switchDailyWeatherNews = null;
        target.ivOverlaySettingWeatherNews = null;

        // Removing each listener stops the views from calling back into the fragment after it is
        // unbound.
        viewSwitchDailyWeatherNews.setOnClickListener(null);
        viewSwitchDailyWeatherNews = null;
        viewOverlaySettingWeatherNews.setOnClickListener(null);
        viewOverlaySettingWeatherNews = null;
        viewDailyWeatherNews.setOnClickListener(null);
        viewDailyWeatherNews = null;
        viewLocationDailyWeatherNews.setOnClickListener(null);
        viewLocationDailyWeatherNews = null;
        viewFragmentContainer.setOnClickListener(null);
        viewFragmentContainer = null;
    }
}
