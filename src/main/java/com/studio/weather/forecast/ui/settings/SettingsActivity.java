/*
 * Hosts the settings screen: a toolbar, summary rows filled through the SettingsView setters, and
 * rows that open other screens or push a settings fragment onto the back stack in
 * fr_fragment_settings while renaming the toolbar. Going back restores the default title once the
 * stack is empty. Permission rows appear only when their checks pass. The background location row
 * leads to a dialog, then to either a system request or the app settings page.
 * onRequestPermissionsResult records a do-not-ask-again choice that decides which of those two the
 * next attempt uses.
 */
package com.studio.weather.forecast.ui.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import common.utils.PermissionChecker;
import lib.utils.ToastUtils2;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.settings.alerts.AlertsSettingFragment;
import com.studio.weather.forecast.ui.settings.news.WeatherNewsSettingFragment;
import com.studio.weather.forecast.ui.settings.notifications.NotificationSettingFragment;
import com.studio.weather.forecast.ui.settings.units.UnitSettingFragment;
import com.studio.weather.forecast.ui.widgets.AppWidgetsActivity;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import com.studio.weather.forecast.util.PermissionHelper;
import com.studio.weather.forecast.util.device.MiuiUtils;

import java.util.Objects;

public class SettingsActivity extends BaseActivity implements SettingsView {

    /**
     * View fields are package-private so the binding class in this package can assign them; they
     * stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_location_weather_news)
    TextView tvLocationWeatherNews;

    @BindView(R.id.tv_update_frequency)
    TextView tvUpdateFrequency;

    @BindView(R.id.tv_default_language)
    TextView tvDefaultLanguage;

    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    @BindView(R.id.rl_running_background_permission)
    RelativeLayout rlRunningBackgroundPermission;

    @BindView(R.id.rl_miui_os_permission)
    RelativeLayout rlMiuiOsPermission;

    @BindView(R.id.rl_background_location_permission)
    RelativeLayout rlBackgroundLocationPermission;

    /**
     * Kept so showBackgroundLocationDialog can skip building a second dialog while one is still
     * showing.
     */
    private MaterialDialog locationDialog;
    /**
     * Created and attached in onCreate, detached in onDestroy.
     */
    private SettingsPresenter presenter;

    /**
     * Hands BaseActivity the bottom frame it uses as the banner container.
     */
    @Override
    protected ViewGroup getBannerContainer() {
        return frBannerBottom;
    }

    /**
     * Hides all three rows first, then shows each one whose check passes, so a repeat call
     * reflects the current state rather than adding to the last one.
     */
    public void updatePermissionRows() {
        rlRunningBackgroundPermission.setVisibility(View.GONE);
        rlMiuiOsPermission.setVisibility(View.GONE);
        rlBackgroundLocationPermission.setVisibility(View.GONE);

        if (PermissionHelper.needsRunningBackgroundPermission(getActivityContext())) {
            rlRunningBackgroundPermission.setVisibility(View.VISIBLE);
        }

        if (MiuiUtils.isMiuiOs()) {
            rlMiuiOsPermission.setVisibility(View.VISIBLE);
        }

        if (needsBackgroundLocationPermission()) {
            rlBackgroundLocationPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when no feature that works in the background is on: no active widget, no
     * ongoing or daily notification, no rain/snow alarm and no daily weather news. With any of
     * them on, it is true only on Android 10 (API 29) or later while background location is still
     * not granted.
     */
    public boolean needsBackgroundLocationPermission() {
        if (!WidgetRefresher.hasActiveWidgets(this)
                && !AppSettings.isOngoingNotificationEnabled(this)
                && !AppSettings.isDailyNotificationEnabled(this)
                && !AppSettings.isRainSnowAlarmEnabled(this)
                && !AppSettings.isDailyWeatherNewsEnabled(this)) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !LocationPermissionUtils.hasBackgroundLocationPermission(this);
    }

    /**
     * Does nothing when the permission is not needed or a dialog from an earlier call is still on
     * screen. Only the positive button has a handler. The version check repeats the one inside
     * needsBackgroundLocationPermission.
     */
    public void showBackgroundLocationDialog() {
        if (!needsBackgroundLocationPermission()) {
            return;
        }

        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            locationDialog = new MaterialDialog.Builder(this)
                    .title(R.string.title_request_location_popup)
                    .content(R.string.content_request_background_location_popup)
                    .negativeText(R.string.action_do_not_allow)
                    .positiveText(R.string.action_allow)
                    .onPositive((dialog, which) -> onLocationDialogAction(dialog, which))
                    .build();
            locationDialog.show();
        }
    }

    /**
     * After the user has chosen not to be asked again, the system no longer shows the permission
     * prompt, so the app settings page opens instead. Otherwise the request is made and its answer
     * arrives in onRequestPermissionsResult.
     */
    private void onLocationDialogAction(MaterialDialog dialog, DialogAction which) {
        if (AppSettings.isLocationPermissionDoNotAskAgain(getActivityContext())) {
            LocationPermissionUtils.openAppSettings(getActivityContext());
        } else {
            LocationPermissionUtils.requestPermission(this);
        }
    }

    /**
     * The three SettingsView setters only put text into the summary rows for language, news
     * location and update frequency.
     */
    @Override
    public void setDefaultLanguage(String language) {
        tvDefaultLanguage.setText(language);
    }

    @Override
    public void setLocationWeatherNews(String address) {
        tvLocationWeatherNews.setText(address);
    }

    @Override
    public void setUpdateFrequency(String frequency) {
        tvUpdateFrequency.setText(frequency);
    }

    @OnClick(R.id.rl_about)
    public void onAboutClicked() {
        startActivity(new Intent(getActivityContext(), AboutActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome of the overlay permission request reaches the top fragment only when that
        // fragment is the weather news page.
        if (requestCode == PermissionChecker.OVERLAY_PERMISSION_REQUEST) {
            Fragment fragment = FragmentUtils.getTopInStack(getSupportFragmentManager());

            // On a grant the news fragment toggles daily news. On a denial the toast shows over
            // any top fragment, and only the news fragment is asked to update its switch.
            if (PermissionChecker.hasOverlayPermission(getActivityContext())) {
                if (fragment instanceof WeatherNewsSettingFragment) {
                    ((WeatherNewsSettingFragment) fragment).toggleDailyNews();
                }
            } else {
                ToastUtils2.showToast(getActivityContext(), R.string.msg_alert_daily_news_overlay_permission_denied);

                if (fragment instanceof WeatherNewsSettingFragment) {
                    ((WeatherNewsSettingFragment) fragment).updateSwitchState();
                }
            }
        }
    }

    /**
     * Each fragment row follows the same pattern: set the toolbar title, then add the fragment
     * over fr_fragment_settings with fade animations and on the back stack, so back removes it
     * again.
     */
    @OnClick(R.id.rl_alerts)
    public void onAlertsClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_alerts);

        AlertsSettingFragment fragment = AlertsSettingFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.fr_fragment_settings,
                true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Checked after super so the count already excludes the popped fragment; at zero the main
        // list is showing and gets its default title back.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);
        }
    }

    @OnClick(R.id.rl_background_location_permission)
    public void onBackgroundLocationPermission(){
        showBackgroundLocationDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView because the views are looked up in that layout.
        // setSupportActionBar must come before getSupportActionBar, or requireNonNull would throw
        // on a null action bar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);

        updatePermissionRows();

        // The view is attached before refreshSummary so the presenter can reach the setters above.
        presenter = new SettingsPresenter(getActivityContext());
        presenter.attachView(this);
        presenter.refreshSummary();
    }

    @OnClick(R.id.rl_daily_weather_news)
    public void onDailyWeatherNewsClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_daily_weather_news);

        WeatherNewsSettingFragment fragment = WeatherNewsSettingFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.fr_fragment_settings,
                true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers an activity destroyed before onCreate assigned the presenter.
            presenter.detachView();
        }
    }

    @OnClick(R.id.rl_languages)
    public void onLanguagesClicked() {
        presenter.detectCountry();
    }

    @OnClick(R.id.rl_miui_os_permission)
    public void onMiuiOsPermissionClicked(){
        MiuiUtils.openMiuiPermissionSettings(getActivityContext());
    }

    @OnClick(R.id.rl_notification)
    public void onNotificationClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_notification);

        NotificationSettingFragment notificationFragment = NotificationSettingFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), notificationFragment,
                R.id.fr_fragment_settings
                , true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LocationPermissionUtils.BACKGROUND_LOCATION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A grant hides the row; a denial leaves it visible for another try.
                if (LocationPermissionUtils.hasBackgroundLocationPermission(this)) {
                    rlBackgroundLocationPermission.setVisibility(View.GONE);
                } else {
                    // After a denial, shouldShowRequestPermissionRationale returns false once the
                    // user chose not to be asked again. Storing that makes onLocationDialogAction
                    // open the app settings on the next attempt.
                    boolean neverAskAgainSelected = !shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    AppSettings.setLocationPermissionDoNotAskAgain(this, neverAskAgainSelected);
                    LogUtils.d("Permission Denied - neverAskAgainSelected: " + neverAskAgainSelected);
                }
            }
        }
    }

    @OnClick(R.id.rl_running_background_permission)
    public void onRunningBackgroundPermissionClicked(){
        PermissionHelper.requestRunningBackgroundPermission(getActivityContext(), null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed, so it first closes an open settings
        // fragment and restores the title, as the back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @OnClick(R.id.rl_units_setting)
    public void onUnitsSetting() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_units_and_format);

        UnitSettingFragment fragment = UnitSettingFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.fr_fragment_settings,
                true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.rl_weather_widgets)
    public void onWeatherWidgets() {
        Intent intent = new Intent(this, AppWidgetsActivity.class);
        // SINGLE_TOP reuses an AppWidgetsActivity already at the top of the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
