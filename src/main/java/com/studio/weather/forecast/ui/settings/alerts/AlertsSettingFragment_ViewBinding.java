/*
 * Connects AlertsSettingFragment's fields and click methods to its layout. The constructor finds
 * each required view by id, casts it and assigns it to the fragment, and gives most of them a
 * debouncing click listener that calls a fragment method. Every view that gets a listener is also
 * kept in a field here, so that unbind can remove that listener. unbind clears the fragment's
 * fields and all of those listeners, and it may be called only once.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class AlertsSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private AlertsSettingFragment target;

    /**
     * One field per view that got a listener, ten in all. tvChanceOfPrecipitation has none because
     * it has no click binding.
     */
    private View fragmentContainerView;
    private View switchSevereAlertsView;
    private View rlSevereAlertsView;
    private View ivOverlaySettingSevereAlertsView;
    private View frLocationsSevereAlertsView;
    private View switchRainSnowAlarmView;
    private View rlRainSnowAlarmView;
    private View rlChanceOfPrecipitationView;
    private View ivOverlayRainSnowAlarmView;
    private View rlLocationRainSnowAlarmView;

    public AlertsSettingFragment_ViewBinding(final AlertsSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onViewClicked'");
        target.fragmentContainer = Utils.castView(view, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
        fragmentContainerView = view;
        // The root container's listener calls the empty onViewClicked, so taps on the background
        // are consumed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_severe_alerts, "field 'switchSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.switchSevereAlerts = Utils.castView(view, R.id.switch_severe_alerts, "field 'switchSevereAlerts'", SwitchCompat.class);
        switchSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        // The row and the switch both call onSwitchSevereAlertsClicked, which derives the new
        // state from stored settings rather than from the switch.
        view = Utils.findRequiredView(source, R.id.rl_severe_alerts, "field 'rlSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.rlSevereAlerts = Utils.castView(view, R.id.rl_severe_alerts, "field 'rlSevereAlerts'", RelativeLayout.class);
        rlSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        // The overlay's click goes to the empty handler, so taps on it never reach the
        // severe-alerts controls it covers.
        view = Utils.findRequiredView(source, R.id.iv_overlay_setting_severe_alerts, "field 'ivOverlaySettingSevereAlerts' and method 'onViewClicked'");
        target.ivOverlaySettingSevereAlerts = Utils.castView(view, R.id.iv_overlay_setting_severe_alerts, "field 'ivOverlaySettingSevereAlerts'", ImageView.class);
        ivOverlaySettingSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_locations_severe_alerts, "field 'frLocationsSevereAlerts' and method 'onLocationsSevereAlertsClicked'");
        target.frLocationsSevereAlerts = Utils.castView(view, R.id.fr_locations_severe_alerts, "field 'frLocationsSevereAlerts'", FrameLayout.class);
        frLocationsSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationsSevereAlertsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_rain_snow_alarm, "field 'switchRainSnowAlarm' and method 'onSwitchRainSnowAlarmClicked'");
        target.switchRainSnowAlarm = Utils.castView(view, R.id.switch_rain_snow_alarm, "field 'switchRainSnowAlarm'", SwitchCompat.class);
        switchRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchRainSnowAlarmClicked();
            }
        });
        // The rain/snow row shares the same handler as its switch, mirroring the severe-alerts
        // pair above.
        view = Utils.findRequiredView(source, R.id.rl_rain_snow_alarm, "field 'rlRainSnowAlarm' and method 'onSwitchRainSnowAlarmClicked'");
        target.rlRainSnowAlarm = Utils.castView(view, R.id.rl_rain_snow_alarm, "field 'rlRainSnowAlarm'", RelativeLayout.class);
        rlRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchRainSnowAlarmClicked();
            }
        });
        // This text view is only looked up and cast, because it has no click method.
        target.tvChanceOfPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_precipitation, "field 'tvChanceOfPrecipitation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_chance_of_precipitation, "field 'rlChanceOfPrecipitation' and method 'onChanceOfPrecipitationClicked'");
        target.rlChanceOfPrecipitation = Utils.castView(view, R.id.rl_chance_of_precipitation, "field 'rlChanceOfPrecipitation'", RelativeLayout.class);
        rlChanceOfPrecipitationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChanceOfPrecipitationClicked();
            }
        });
        // The rain/snow overlay also uses the empty handler, so it takes taps while the alarm is
        // off.
        view = Utils.findRequiredView(source, R.id.iv_overlay_rain_snow_alarm, "field 'ivOverlayRainSnowAlarm' and method 'onViewClicked'");
        target.ivOverlayRainSnowAlarm = Utils.castView(view, R.id.iv_overlay_rain_snow_alarm, "field 'ivOverlayRainSnowAlarm'", ImageView.class);
        ivOverlayRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // This view is bound only for its click, and the fragment has no field for it, so only the
        // local reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.rl_location_rain_snow_alarm, "method 'onLocationRainSnowAlarm'");
        rlLocationRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationRainSnowAlarm();
            }
        });

    }

    @Override
    public void unbind() {
        AlertsSettingFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so any later call fails the check above.
        this.target = null;

        // Only the ten fragment fields are nulled; the location row for the rain/snow alarm has no
        // fragment field.
        target.fragmentContainer = null;
        target.switchSevereAlerts = null;
        target.rlSevereAlerts = null;
        target.ivOverlaySettingSevereAlerts = null;
        target.frLocationsSevereAlerts = null;
        target.switchRainSnowAlarm = null;
        target.rlRainSnowAlarm = null;
        target.tvChanceOfPrecipitation = null;
        target.rlChanceOfPrecipitation = null;
        target.ivOverlayRainSnowAlarm = null;

        // Removing each listener drops the anonymous listener's reference to the fragment along
        // with the view's reference to it.
        fragmentContainerView.setOnClickListener(null);
        fragmentContainerView = null;
        switchSevereAlertsView.setOnClickListener(null);
        switchSevereAlertsView = null;
        rlSevereAlertsView.setOnClickListener(null);
        rlSevereAlertsView = null;
        ivOverlaySettingSevereAlertsView.setOnClickListener(null);
        ivOverlaySettingSevereAlertsView = null;
        frLocationsSevereAlertsView.setOnClickListener(null);
        frLocationsSevereAlertsView = null;
        switchRainSnowAlarmView.setOnClickListener(null);
        switchRainSnowAlarmView = null;
        rlRainSnowAlarmView.setOnClickListener(null);
        rlRainSnowAlarmView = null;
        rlChanceOfPrecipitationView.setOnClickListener(null);
        rlChanceOfPrecipitationView = null;
        ivOverlayRainSnowAlarmView.setOnClickListener(null);
        ivOverlayRainSnowAlarmView = null;
        rlLocationRainSnowAlarmView.setOnClickListener(null);
        rlLocationRainSnowAlarmView = null;
    }
}
