/*
 * Shows the daily weather news settings: a switch, an image over the section while the feature is
 * off, and a location row that opens the picker. A new NewsLocationPresenter is created and
 * attached in onCreateView and detached in onDestroyView. The switch and overlay are redrawn from
 * the stored flag in AppSettings, not from the switch's own checked state. Turning the feature on
 * requires overlay permission.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import common.utils.PermissionChecker;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weather.forecast.ui.settings.SettingsActivity;

public class WeatherNewsSettingFragment extends BaseFragment implements BaseView {
    /**
     * Covers the section while the feature is off; tapping it runs fakeClick, which does nothing.
     */
    @BindView(R.id.iv_overlay_setting_weather_news)
    ImageView ivOverlaySettingWeatherNews;

    /**
     * Binding Views
     */
    @BindView(R.id.switch_daily_weather_news)
    SwitchCompat switchDailyWeatherNews;

    private Unbinder unbinder;
    private NewsLocationPresenter presenter;
    /**
     * Taken in onCreate, before onCreateView uses it to build the presenter.
     */
    private Context context;

    public static WeatherNewsSettingFragment newInstance() {
        Bundle args = new Bundle();
        WeatherNewsSettingFragment instance = new WeatherNewsSettingFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_daily_news, container, false);

        // Bind Views
        unbinder = ButterKnife.bind(this, view);

        // Init Presenter
        presenter = new NewsLocationPresenter(context);
        // Paired with detachView in onDestroyView; each new view gets its own presenter.
        presenter.attachView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind Views
        unbinder.unbind();
        // Detach Presenter
        presenter.detachView();
    }

    @OnClick({R.id.switch_daily_weather_news, R.id.rl_daily_weather_news})
    public void onSwitchDailyWeatherNewsClicked() {
        boolean enabled = AppSettings.isDailyWeatherNewsEnabled(context);
        // Turning the feature on needs the permission first. When it is missing, only the request
        // is made and the switch is set back to the stored state, which a tap on the switch itself
        // has flipped. Turning it off never asks.
        if (!enabled && !PermissionChecker.hasOverlayPermission(context)) {
            updateSwitchState();
            PermissionChecker.requestOverlayPermission(context);
        } else {
            toggleDailyNews();
        }
    }

    public void toggleDailyNews() {
        // Sets the switch to the opposite of the stored flag rather than trusting its current
        // state, then stores that value. For example, stored false gives a checked switch, and
        // true is then stored.
        switchDailyWeatherNews.setChecked(!AppSettings.isDailyWeatherNewsEnabled(context));
        presenter.setDailyNewsEnabled(switchDailyWeatherNews.isChecked());
        updateOverlayVisibility();
        // The background-location prompt appears only after the feature has been turned on.
        if (AppSettings.isDailyWeatherNewsEnabled(context)) {
            ((SettingsActivity) context).showBackgroundLocationDialog();
        }
        // Runs after the new flag is stored, so the permission rows reflect it.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
        }
    }

    public void updateSwitchState() {
        // Puts the switch back in line with the stored flag, undoing the flip a direct tap makes
        // when the toggle is refused.
        switchDailyWeatherNews.setChecked(AppSettings.isDailyWeatherNewsEnabled(context));
        updateOverlayVisibility();
    }

    public void updateOverlayVisibility() {
        // The overlay hides while enabled and shows while disabled.
        if (AppSettings.isDailyWeatherNewsEnabled(context)) {
            ivOverlaySettingWeatherNews.setVisibility(View.GONE);
        } else {
            ivOverlaySettingWeatherNews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Giving the container and overlay a click handler makes them consume taps, so taps on the
     * disabled section do nothing.
     */
    @OnClick({R.id.fragment_container, R.id.iv_overlay_setting_weather_news})
    public void fakeClick() {
        // Prevent click
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the switch and overlay match the stored flag before any tap.
        updateSwitchState();
    }

    @OnClick(R.id.fr_location_daily_weather_news)
    public void onLocationDailyWeatherNewsClicked() {
        // The presenter blocks a second picker while one is showing.
        presenter.showLocationPicker();
    }
}
