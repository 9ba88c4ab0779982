/*
 * Shows the notification settings screen, where two switches turn the ongoing and daily
 * notifications on and off and the rows open the presenter's dialogs for the status bar content,
 * the ongoing location, the morning and afternoon times and the daily locations. Switch state is
 * read from and written back to AppSettings. The presenter owns the dialogs and pushes row texts
 * back through the NotificationSettingView methods. The presenter is made once in onCreate and
 * attached for each view in onCreateView, and loadSettings in onViewCreated fills rows and
 * switches before each overlay is shown or hidden to match.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NotificationSettingFragment extends BaseFragment implements NotificationSettingView {
    private NotificationSettingPresenter presenter;
    private Unbinder unbinder;
    /**
     * Cached from getContext in onCreate, handed to the presenter and used for every AppSettings
     * read here.
     */
    private Context context;
    @BindView(R.id.switch_ongoing_notification)
    SwitchCompat switchOngoingNotification;
    @BindView(R.id.rl_ongoing_notification)
    RelativeLayout rlOngoingNotification;
    @BindView(R.id.tv_information_on_status_bar)
    TextView tvInformationOnStatusBar;
    @BindView(R.id.rl_information_on_status_bar)
    RelativeLayout rlInformationOnStatusBar;
    @BindView(R.id.rl_location_ongoing_notification)
    RelativeLayout rlLocationOngoingNotification;
    @BindView(R.id.iv_overlay_setting_ongoing_notification)
    ImageView ivOverlaySettingOngoingNotification;
    @BindView(R.id.switch_daily_notification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.rl_daily_notification)
    RelativeLayout rlDailyNotification;
    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;
    @BindView(R.id.rl_morning_time)
    RelativeLayout rlMorningTime;
    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;
    @BindView(R.id.rl_afternoon_time)
    RelativeLayout rlAfternoonTime;
    @BindView(R.id.tv_locations)
    TextView tvLocations;
    @BindView(R.id.rl_locations_daily_notification)
    RelativeLayout rlLocationsDailyNotification;
    @BindView(R.id.iv_overlay_setting_daily_notification)
    ImageView ivOverlaySettingDailyNotification;

    @OnClick({R.id.switch_ongoing_notification, R.id.rl_ongoing_notification})
    public void onWitchOngoingNotificationClicked() {
        // The new state negates the stored setting rather than the switch, because a tap on the
        // switch has already flipped it while a tap on the row has not; both paths end with the
        // same value.
        switchOngoingNotification.setChecked(!AppSettings.isOngoingNotificationEnabled(context));
        // The presenter saves the flag and starts or stops the notification, and the overlay then
        // follows the switch.
        presenter.setOngoingNotificationEnabled(switchOngoingNotification.isChecked());
        updateOngoingOverlay();
    }

    @OnClick({R.id.switch_daily_notification, R.id.rl_daily_notification})
    public void onWitchDailyNotification() {
        // Negates the stored value rather than the switch, as the ongoing handler does and for the
        // same reason.
        switchDailyNotification.setChecked(!AppSettings.isDailyNotificationEnabled(context));
        presenter.setDailyNotificationEnabled(switchDailyNotification.isChecked());
        updateDailyOverlay();
    }

    /**
     * Fills the address list and all row texts through the presenter, then sets both switches from
     * storage; setChecked does not fire the handlers, since those are bound to clicks.
     */
    private void loadSettings() {
        presenter.loadAddresses();
        switchOngoingNotification.setChecked(AppSettings.isOngoingNotificationEnabled(context));
        switchDailyNotification.setChecked(AppSettings.isDailyNotificationEnabled(context));
    }

    public static NotificationSettingFragment newInstance() {
        Bundle args = new Bundle();
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The overlay is visible while daily notifications are off, and its taps go to the empty
     * fakeClick; when they are on, it is removed from layout.
     */
    private void updateDailyOverlay() {
        if (switchDailyNotification.isChecked()) {
            ivOverlaySettingDailyNotification.setVisibility(View.GONE);
        } else {
            ivOverlaySettingDailyNotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the ongoing overlay: visible only while its switch is off.
     */
    private void updateOngoingOverlay() {
        if (switchOngoingNotification.isChecked()) {
            ivOverlaySettingOngoingNotification.setVisibility(View.GONE);
        } else {
            ivOverlaySettingOngoingNotification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStatusBarText(String text) {
        tvInformationOnStatusBar.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The presenter checks whether this context is a SettingsActivity before refreshing
        // permission rows.
        presenter = new NotificationSettingPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_notification, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Attached for each view, as onDestroyView detaches it, so a view rebuilt from the back
        // stack still gets the presenter's texts and dialog results.
        presenter.attachView(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached before the views are unbound, so presenter callbacks that arrive later find no
        // view and skip their setText calls instead of touching nulled fields.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.rl_information_on_status_bar)
    public void onInformationOnStatusBarClicked() {
        presenter.showInformationDialog();
    }

    @OnClick(R.id.rl_location_ongoing_notification)
    public void onLocationOngoingNotificationClicked() {
        presenter.showCurrentLocationDialog();
    }

    @OnClick(R.id.rl_morning_time)
    public void onMorningTimeClicked() {
        // true opens the morning picker and false the afternoon one.
        presenter.showTimePicker(true);
    }

    @OnClick(R.id.rl_afternoon_time)
    public void onAfternoonTimeClicked() {
        presenter.showTimePicker(false);
    }

    @OnClick(R.id.rl_locations_daily_notification)
    public void onLocationsDailyNotificationClicked() {
        presenter.showAddressesDialog();
    }

    @Override
    public void setAfternoonTimeText(String text) {
        tvAfternoonTime.setText(text);
    }

    @Override
    public void setMorningTimeText(String text) {
        tvMorningTime.setText(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSettings();
        // Run after loadSettings so the overlays match the switch states just loaded.
        updateOngoingOverlay();
        updateDailyOverlay();
    }

    // Swallows clicks so they don't reach the views underneath.
    @OnClick({R.id.iv_overlay_setting_ongoing_notification, R.id.fragment_container, R.id.iv_overlay_setting_daily_notification})
    public void fakeClick() {

    }
}
