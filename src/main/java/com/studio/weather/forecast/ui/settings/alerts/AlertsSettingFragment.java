/*
 * Shows the alerts settings screen, with a severe-alerts switch and a rain/snow alarm switch, each
 * with a row that toggles it and an overlay image shown while it is off. onCreateView binds the
 * views and attaches an AlertsSettingPresenter. onViewCreated loads the switch states and the
 * precipitation summary from stored settings, and onDestroyView unbinds and detaches. Clicks set
 * the switch from the stored value, hand the new state to the presenter, and then read the stored
 * value again to show or hide the overlay.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;

public class AlertsSettingFragment extends BaseFragment implements AlertsSettingView {
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @BindView(R.id.switch_severe_alerts)
    SwitchCompat switchSevereAlerts;
    @BindView(R.id.rl_severe_alerts)
    RelativeLayout rlSevereAlerts;
    @BindView(R.id.iv_overlay_setting_severe_alerts)
    ImageView ivOverlaySettingSevereAlerts;
    @BindView(R.id.fr_locations_severe_alerts)
    FrameLayout frLocationsSevereAlerts;
    @BindView(R.id.switch_rain_snow_alarm)
    SwitchCompat switchRainSnowAlarm;
    @BindView(R.id.rl_rain_snow_alarm)
    RelativeLayout rlRainSnowAlarm;
    @BindView(R.id.tv_chance_of_precipitation)
    TextView tvChanceOfPrecipitation;
    @BindView(R.id.rl_chance_of_precipitation)
    RelativeLayout rlChanceOfPrecipitation;
    @BindView(R.id.iv_overlay_rain_snow_alarm)
    ImageView ivOverlayRainSnowAlarm;
    /**
     * Set in onCreate, so it is null before that point. It is used for every AppSettings read and
     * to build the presenter.
     */
    private Context context;

    private AlertsSettingPresenter presenter;
    private Unbinder unbinder;

    public static AlertsSettingFragment newInstance() {
        Bundle args = new Bundle();

        AlertsSettingFragment fragment = new AlertsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_alerts, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A new presenter is created each time the view is created, and it is detached again in
        // onDestroyView.
        presenter = new AlertsSettingPresenter(context);
        presenter.attachView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (presenter != null)
            presenter.detachView();
    }

    @OnClick(R.id.rl_chance_of_precipitation)
    public void onChanceOfPrecipitationClicked() {
        presenter.showPrecipitationChanceDialog();
    }

    @OnClick(R.id.rl_location_rain_snow_alarm)
    public void onLocationRainSnowAlarm() {
        // The flag picks the list the picker edits: true for severe alerts, false for the
        // rain/snow alarm.
        presenter.showLocationPicker(false);
    }

    @OnClick(R.id.fr_locations_severe_alerts)
    public void onLocationsSevereAlertsClicked() {
        presenter.showLocationPicker(true);
    }

    /**
     * An empty handler gives these views a click listener, so they take taps themselves. An
     * overlay lying over a section therefore keeps those taps from reaching the controls
     * underneath.
     */
    @OnClick({R.id.fragment_container, R.id.iv_overlay_setting_severe_alerts, R.id.iv_overlay_rain_snow_alarm})
    public void onViewClicked() {
    }

    @OnClick({R.id.switch_rain_snow_alarm, R.id.rl_rain_snow_alarm})
    public void onSwitchRainSnowAlarmClicked() {
        // The new state comes from the stored setting, not from the switch. A SwitchCompat has
        // already toggled itself when its own click arrives, while a row tap leaves it unchanged.
        // With the setting stored as false, both paths end with the switch checked.
        switchRainSnowAlarm.setChecked(!AppSettings.isRainSnowAlarmEnabled(context));

        presenter.setRainSnowReminderEnabled(switchRainSnowAlarm.isChecked());
        // The overlay reads the stored setting again, so it shows what the presenter saved rather
        // than the switch state.
        updateRainSnowAlarmOverlay();
    }

    public void updateRainSnowAlarmOverlay() {
        // The overlay is hidden while the feature is enabled and shown while it is disabled.
        if (AppSettings.isRainSnowAlarmEnabled(context)) {
            this.ivOverlayRainSnowAlarm.setVisibility(View.GONE);
        } else {
            this.ivOverlayRainSnowAlarm.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.switch_severe_alerts, R.id.rl_severe_alerts})
    public void onSwitchSevereAlertsClicked() {
        switchSevereAlerts.setChecked(!AppSettings.isSevereAlertsEnabled(context));

        presenter.setSevereAlertsEnabled(switchSevereAlerts.isChecked());
        updateSevereAlertsOverlay();
    }

    public void updateSevereAlertsOverlay() {
        if (AppSettings.isSevereAlertsEnabled(context)) {
            this.ivOverlaySettingSevereAlerts.setVisibility(View.GONE);
        } else {
            this.ivOverlaySettingSevereAlerts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setChanceOfPrecipitation(String chancePrecipitation) {
        tvChanceOfPrecipitation.setText(chancePrecipitation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The states are loaded here rather than in onCreateView because the views are bound and
        // the presenter is attached only by this point.
        presenter.updatePrecipitationSummary();
        switchSevereAlerts.setChecked(AppSettings.isSevereAlertsEnabled(context));
        switchRainSnowAlarm.setChecked(AppSettings.isRainSnowAlarmEnabled(context));

        updateSevereAlertsOverlay();
        updateRainSnowAlarmOverlay();
    }
}
