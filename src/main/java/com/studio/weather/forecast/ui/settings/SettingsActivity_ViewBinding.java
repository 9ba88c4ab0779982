/*
 * Binds SettingsActivity to its layout in the ButterKnife style. The constructor looks up views by
 * id, assigns the activity's eight view fields, and puts a debouncing click listener on ten rows,
 * each calling its matching handler. Three permission rows serve as both a field and a click
 * target. unbind reverses this once, clearing the fields and listeners, and throws if called
 * again.
 */
package com.studio.weather.forecast.ui.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private SettingsActivity target;

    /**
     * Rows held only so unbind can remove their listeners.
     */
    private View alertsView;
    private View dailyWeatherNewsView;
    private View languagesView;
    private View notificationView;
    private View aboutView;
    private View unitsSettingView;
    private View backgroundLocationPermissionView;
    private View weatherWidgetsView;
    private View miuiOsPermissionView;
    private View runningBackgroundPermissionView;

    /**
     * Each findRequired call throws an IllegalStateException when the id is missing from source;
     * the description string names the field or method in that message.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class and throws if it differs, for
        // example a TextView found where a Toolbar is expected.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvLocationWeatherNews = Utils.findRequiredViewAsType(source, R.id.tv_location_weather_news, "field 'tvLocationWeatherNews'", TextView.class);
        target.tvUpdateFrequency = Utils.findRequiredViewAsType(source, R.id.tv_update_frequency, "field 'tvUpdateFrequency'", TextView.class);
        target.tvDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.tv_default_language, "field 'tvDefaultLanguage'", TextView.class);
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);

        // A row that is both a field and a click target is found once as a View, cast for the
        // field, and kept uncast for the listener.
        View viewRunningBackground = Utils.findRequiredView(source, R.id.rl_running_background_permission
                , "field 'rlRunningBackgroundPermission' and method 'onRunningBackgroundPermissionClicked'");
        target.rlRunningBackgroundPermission = Utils.castView(viewRunningBackground, R.id.rl_running_background_permission
                , "field 'rlRunningBackgroundPermission'", RelativeLayout.class);
        runningBackgroundPermissionView = viewRunningBackground;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable post has run. This holds across all such listeners, so two rows tapped
        // together run only one handler.
        viewRunningBackground.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener uses the constructor's target parameter, not the field, so only
                // removing the listener in unbind releases the activity it captures.
                target.onRunningBackgroundPermissionClicked();
            }
        });

        View viewMiuiOs = Utils.findRequiredView(source, R.id.rl_miui_os_permission
                , "field 'rlMiuiOsPermission' and method 'onMiuiOsPermissionClicked'");
        target.rlMiuiOsPermission = Utils.castView(viewMiuiOs, R.id.rl_miui_os_permission, "field 'rlMiuiOsPermission'", RelativeLayout.class);
        miuiOsPermissionView = viewMiuiOs;
        viewMiuiOs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMiuiOsPermissionClicked();
            }
        });

        View viewBgLocation = Utils.findRequiredView(source, R.id.rl_background_location_permission
                , "field 'rlBackgroundLocationPermission' and method 'onBackgroundLocationPermission'");
        target.rlBackgroundLocationPermission = Utils.castView(viewBgLocation, R.id.rl_background_location_permission
                , "field 'rlBackgroundLocationPermission'", RelativeLayout.class);
        backgroundLocationPermissionView = viewBgLocation;
        viewBgLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackgroundLocationPermission();
            }
        });

        // The rows from here on only trigger a handler, so they have no activity field.
        unitsSettingView = Utils.findRequiredView(source, R.id.rl_units_setting, "method 'onUnitsSetting'");
        unitsSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnitsSetting();
            }
        });

        notificationView = Utils.findRequiredView(source, R.id.rl_notification, "method 'onNotificationClicked'");
        notificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClicked();
            }
        });

        alertsView = Utils.findRequiredView(source, R.id.rl_alerts, "method 'onAlertsClicked'");
        alertsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlertsClicked();
            }
        });

        dailyWeatherNewsView = Utils.findRequiredView(source, R.id.rl_daily_weather_news, "method 'onDailyWeatherNewsClicked'");
        dailyWeatherNewsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDailyWeatherNewsClicked();
            }
        });

        weatherWidgetsView = Utils.findRequiredView(source, R.id.rl_weather_widgets, "method 'onWeatherWidgets'");
        weatherWidgetsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeatherWidgets();
            }
        });

        languagesView = Utils.findRequiredView(source, R.id.rl_languages, "method 'onLanguagesClicked'");
        languagesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguagesClicked();
            }
        });

        aboutView = Utils.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity settingsActivity = this.target;
        // The target is cleared right after this check, so a second call throws here.
        if (settingsActivity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the activity that touches these fields gets null.
        settingsActivity.toolbar = null;
        settingsActivity.tvLocationWeatherNews = null;
        settingsActivity.tvUpdateFrequency = null;
        settingsActivity.tvDefaultLanguage = null;
        settingsActivity.frBannerBottom = null;
        settingsActivity.rlRunningBackgroundPermission = null;
        settingsActivity.rlMiuiOsPermission = null;
        settingsActivity.rlBackgroundLocationPermission = null;

        // Detaching each listener drops its captured activity, then the row reference here is
        // cleared as well.
        runningBackgroundPermissionView.setOnClickListener(null);
        runningBackgroundPermissionView = null;

        unitsSettingView.setOnClickListener(null);
        unitsSettingView = null;

        notificationView.setOnClickListener(null);
        notificationView = null;

        alertsView.setOnClickListener(null);
        alertsView = null;

        dailyWeatherNewsView.setOnClickListener(null);
        dailyWeatherNewsView = null;

        weatherWidgetsView.setOnClickListener(null);
        weatherWidgetsView = null;

        languagesView.setOnClickListener(null);
        languagesView = null;

        aboutView.setOnClickListener(null);
        aboutView = null;

        miuiOsPermissionView.setOnClickListener(null);
        miuiOsPermissionView = null;

        backgroundLocationPermissionView.setOnClickListener(null);
        backgroundLocationPermissionView = null;
    }
}
