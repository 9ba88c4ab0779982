/*
 * Hosts the main weather screen and acts as the MainView that MainPresenter drives. It holds an
 * end-side drawer menu, the home forecast fragment, an error view and the ad surfaces. onCreate
 * binds the views, attaches the presenter and handles the launch intent. In beta builds a splash
 * then covers the screen while an interstitial loads, and its close callback, or a direct call in
 * other builds, hides the splash and starts location detection. Back presses walk a fixed ladder:
 * drawer, fragment stacks, rate prompt, then exit. The finishing flag, set on exit or destroy,
 * keeps startMainFlow from posting the loading event late.
 */
package com.studio.weather.forecast.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.util.FragmentHelper;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.ads.AdsCleaner;
import com.studio.weather.forecast.util.ads.BannerAdHelper;
import com.studio.weather.forecast.util.ads.ExitBannerAd;
import com.studio.weather.forecast.util.ads.InterstitialAdManager;
import com.studio.weather.forecast.util.ads.InterstitialEvents;
import com.studio.weather.forecast.util.notification.NotificationHelper;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.menu.NavMenuFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.widgets.WidgetSettingsActivity;

import com.weather.sdk.AppContainer;
import common.utils.Logger;
import lib.utils.ToastUtils2;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements MainView {
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    /**
     * Created only by loadInterstitial in beta builds, so it stays null otherwise and every use
     * checks for null first.
     */
    private InterstitialAdManager interstitialAd;
    /**
     * Stays null unless the delayed call in onCreate finds a beta build and a network;
     * showExitDialog then passes a null banner.
     */
    private ExitBannerAd exitBannerAd;
    private MainPresenter presenter;
    private HomeFragment homeFragment;
    /**
     * Kept so showLocationPermissionDialog can skip building a second dialog while one is still
     * showing.
     */
    private MaterialDialog locationDialog;
    /**
     * Set true by onExitConfirmed and onDestroy, and read by startMainFlow; volatile makes a write
     * from one thread visible to a read on another.
     */
    private volatile boolean finishing = false;

    // Shows the rate dialog on every 8th counted back press.
    private boolean maybeShowRateDialog() {
        // Counting happens only once AppSettings reports the rate dialog as shown. For example, a
        // stored 7 becomes 8 and shows the dialog, while 9 does not; returning true makes
        // onBackPressed stop there.
        if (AppSettings.isRateAppDialogShown(getActivityContext())) {
            int count = AppSettings.getRateAppDialogCount(getActivityContext()) + 1;
            AppSettings.setRateAppDialogCount(getActivityContext(), count);
            // The count > 0 check keeps a zero or wrapped negative count from matching
            // count % 8 == 0.
            if (count > 0 && (count % 8 == 0)) {
                showRateDialog();
                return true;
            }
        }
        return false;
    }

    private void showInterstitialIfLoaded() {
        // In non-beta builds back navigation never shows an interstitial.
        if (BuildFlags.betaMode) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // onPause pauses the manager, so it is resumed before the show attempt.
                interstitialAd.resume();
                interstitialAd.showIfLoaded(this);
            }
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return frBannerBottom;
    }

    private void loadExitBannerAd() {
        if (BuildFlags.betaMode) {
            // Ad unit ids come from the banner_exit_dialog string array resource.
            exitBannerAd = new ExitBannerAd(
                    getResources().getStringArray(R.array.banner_exit_dialog)
            );

            exitBannerAd.load(getApplicationContext(), null);
        }
    }

    private void loadInterstitial() {
        if (BuildFlags.betaMode) {
            // The splash stays visible until onInterstitialClosed calls hideSplash.
            frSplash.setVisibility(View.VISIBLE);
            // The activity is passed as the listener too, so onInterstitialClosed,
            // onInterstitialShown and onInterstitialFailed below are its callbacks.
            interstitialAd = new InterstitialAdManager(
                    this,
                    Arrays.asList(getResources().getStringArray(R.array.interstitial_opa)),
                    this
            );
            interstitialAd.load();
        } else {
            // No interstitial: go straight into the app
            onInterstitialClosed();
        }
    }

    private void showNavMenu() {
        NavMenuFragment navMenuFragment = new NavMenuFragment();
        FragmentUtils.replace(getSupportFragmentManager(), navMenuFragment, R.id.fr_navigation_menu, false);
    }

    private void showAppOpenAd() {
        if (BuildFlags.betaMode) {
            // The drawer stays locked closed during the ad phase; startMainFlow unlocks it.
            setDrawerLocked(true);
            MobileAds.initialize(this);
        } else {
            setDrawerLocked(false);
        }
    }

    private void onAllowLocationClick(MaterialDialog dialog, DialogAction which) {
        LocationPermissionUtils.requestLocationPermission(getActivityContext());
    }

    private void onRateNoThanksClick(MaterialDialog dialog, DialogAction which) {
        AppSettings.setShowDialogRateApp(getActivityContext(), false);
    }

    private void init() {
        errorView.setVisibility(View.GONE);
        // Needs the presenter, which onCreate creates and attaches before calling init.
        presenter.handleAddressIntent(getIntent());
        handleIntent(getIntent());
    }

    private void onRateFiveStarsClick(MaterialDialog dialog, DialogAction which) {
        AppSettings.setShowDialogRateApp(getActivityContext(), false);
        NotificationHelper.clearRateNotification(getActivityContext());
    }

    private void onExitCancelled(CheckBox neverShowExitAgain, MaterialDialog dialog, DialogAction which) {
        AppSettings.setExitAppAgainDialogShown(getActivityContext(), neverShowExitAgain.isChecked());
    }

    private void onExitConfirmed(CheckBox neverShowExitAgain, MaterialDialog dialog, DialogAction which) {
        // Set before the delayed finish, so a startMainFlow arriving in the 150 ms gap skips
        // posting the loading event.
        finishing = true;
        AppSettings.setExitAppAgainDialogShown(getActivityContext(), neverShowExitAgain.isChecked());
        // The Handler uses the main looper here, so finish runs on the main thread once the dialog
        // callback has returned.
        new Handler().postDelayed(this::finish, 150);
    }

    private void postInterstitialLoadingEvent() {
        SettingChangeEvent event = new SettingChangeEvent(SettingChangeType.INTERSTITIAL_LOADING);
        event.setValue(false);
        // Sticky, so a subscriber that registers later still receives this last value, false.
        EventBus.getDefault().postSticky(event);
    }

    private void startMainFlow() {
        // Undoes the lock set by showAppOpenAd in beta builds.
        setDrawerLocked(false);
        if (!finishing) {
            postInterstitialLoadingEvent();
        }

        // The prompt appears only when all three hold: no background location, a network, and no
        // earlier "don't ask again". Location detection below runs either way.
        if (!LocationPermissionUtils.hasBackgroundLocationPermission(getActivityContext()) && AppContainer.getInstance().getNetwork().isConnected() && !AppSettings.isLocationPermissionDoNotAskAgain(this)) {
            // Handle Location Permissions here
            showLocationPermissionDialog();
        }

        presenter.detectCurrentLocation(false);
        presenter.handleIntent(getIntent());
    }

    private void showLocationPermissionDialog() {
        // Prevents stacking dialogs when startMainFlow runs again while the prompt is still open.
        if (locationDialog != null && locationDialog.isShowing()) return;

        locationDialog = new MaterialDialog.Builder(this)
                .title(R.string.title_request_location_popup)
                .content(R.string.content_request_background_location_popup)
                .negativeText(R.string.action_do_not_allow)
                .positiveText(R.string.action_allow)
                .onPositive((dialog, which) -> {
                    // Only "Allow" has a callback; "Do not allow" just dismisses, and the outcome
                    // arrives in onRequestPermissionsResult.
                    onAllowLocationClick(dialog, which);
                })
                .build();

        locationDialog.show();
    }

    /**
     * Both "No thanks" and "five stars" turn the rate prompt off. "Later" has no callback.
     */
    private void showRateDialog() {
        new MaterialDialog.Builder(getActivityContext())
                .content(R.string.lbl_rate_app_content)
                .negativeText(R.string.action_later)
                .neutralText(R.string.action_no_thanks)
                .onNeutral((d, w) -> onRateNoThanksClick(d, w))
                .positiveText(R.string.action_rate_five_stars)
                .onPositive((d, w) -> onRateFiveStarsClick(d, w))
                .build()
                .show();
    }

    public void showInterstitialOrExit() {
        // With a manager (beta builds) this shows the interstitial instead of the exit dialog;
        // without one the exit dialog opens directly.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            showExitDialog();
        }
    }

    public void handleIntent(Intent intent) {
        // Both null checks run before containsKey, so an intent without extras is ignored.
        if (intent != null && (intent.getExtras() != null) && intent.getExtras().containsKey("OPEN_WIDGET_SETTINGS")) {
            startActivity(new Intent(getActivityContext(), WidgetSettingsActivity.class));
            // Removing the extra means a later call with the same intent object does not open
            // widget settings again.
            intent.removeExtra("OPEN_WIDGET_SETTINGS");
        }
    }

    public void setDrawerLocked(boolean locked) {
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void loadExitBannerIfOnline() {
        // Needs both a beta build and a network; onCreate calls it once, 2 s after creation.
        if (BuildFlags.betaMode && ToastUtils2.isNetworkConnected(getActivityContext())) {
            loadExitBannerAd();
        }
    }

    // INTERSTITIAL
    @Override
    public void onInterstitialClosed() {
        // The splash is hidden before the main flow starts, in both the ad path and the direct
        // path.
        hideSplash();
        startMainFlow();
    }

    @Override
    public void hideSplash() {
        if (frSplash != null) {
            frSplash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: an OK result, request code 116 and high-accuracy mode in the
        // presenter; detection then reruns with true.
        if (resultCode == RESULT_OK && requestCode == 116 && presenter.isHighAccuracyMode()) {
            presenter.detectCurrentLocation(true);
        }
    }

    @OnClick(R.id.tv_add_new_locations)
    void onAddNewLocation() {
        // Offline, only a toast appears and search is not opened.
        if (!ToastUtils2.isNetworkConnected(getActivityContext())) {
            ToastUtils2.showToast(getActivityContext(), getString(R.string.msg_alert_network_not_found));
        } else {
            startActivity(new Intent(getActivityContext(), SearchActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed entirely while an interstitial is on screen.
        if (interstitialAd != null && interstitialAd.isShowing()) return;

        // Checked in order: open drawer, activity back stack, home child stack, rate prompt, exit
        // dialog or finish.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The drawer is unlocked after popping, whatever lock mode the popped screen left.
            FragmentHelper.popBackStack(getSupportFragmentManager());
            setDrawerLocked(false);
            showInterstitialIfLoaded();
        } else if (homeFragment != null && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()) != null && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()).size() > 0) {
            // Clears every child fragment of home at once rather than one per press.
            FragmentUtils.popAll(homeFragment.getChildFragmentManager());
            showInterstitialIfLoaded();
        } else {
            // When the rate dialog appears it consumes this press, so exit is not reached.
            if (maybeShowRateDialog()) {
                return;
            }

            // The stored value is the "never show again" checkbox from the exit dialog. Once it
            // has been saved as checked, back finishes without a dialog or an ad.
            if (!AppSettings.isExitAppAgainDialogShown(getActivityContext())) {
                showInterstitialOrExit();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Starts a remote config fetch before any presenter or ad work.
        RemoteConfigManager.getInstance().fetchRemoteConfig(getActivityContext());

        // Created and attached before init and loadInterstitial, because both reach presenter
        // calls.
        presenter = new MainPresenter(getActivityContext());
        presenter.attachView(this);
        showNavMenu();
        init();
        showAppOpenAd();
        // Runs last: in non-beta builds it calls onInterstitialClosed at once, which needs the
        // bound views and the attached presenter.
        loadInterstitial();

        // The exit banner load waits 2000 ms after creation.
        new Handler().postDelayed(() -> {
            loadExitBannerIfOnline();
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Blocks a late startMainFlow from posting the sticky event once the activity is gone.
        finishing = true;
        AdsCleaner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the manager is paused whenever the activity is not in the
        // foreground.
        if (interstitialAd != null) interstitialAd.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant refreshes the location; a denial falls back to onLocateClicked and records
        // whether the user chose not to be asked again.
        if (requestCode == LocationPermissionUtils.LOCATION_PERMISSION_REQUEST) {
            if (LocationPermissionUtils.hasLocationPermission(getActivityContext())) {
                if (presenter != null) {
                    presenter.refreshLocation();
                }
            } else {
                if (presenter != null) {
                    presenter.onLocateClicked();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, false from the rationale check means the user chose not to
                    // be asked again. The stored flag then suppresses the prompt in startMainFlow,
                    // and a true rationale resets the flag to false.
                    boolean neverAskAgainSelected = !shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    AppSettings.setLocationPermissionDoNotAskAgain(getActivityContext(), neverAskAgainSelected);
                    LogUtils.d("Permission Denied - neverAskAgainSelected: " + neverAskAgainSelected);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialAd != null) interstitialAd.resume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back ladder runs first; the result of the default up handling is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void openDrawer() {
        // Uses the END edge, matching the drawer check in onBackPressed.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void showLocationError() {
        WeatherUtils.loadImage(getActivityContext(), R.drawable.ic_satellite, ivError);
        errorView.setVisibility(View.VISIBLE);
        tvAddNewLocations.setVisibility(View.VISIBLE);
        tvError.setText(getString(R.string.msg_alert_location_not_found));
        // Removing and nulling the fragment makes onBackPressed skip the home child-stack branch
        // until showHome creates a new one.
        if (homeFragment != null) FragmentUtils.remove(homeFragment);
        homeFragment = null;
    }

    @Override
    public void showExitDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);

        // Attach the exit banner to its container
        ViewGroup banner = dialogView.findViewById(R.id.rl_container_ads_exit);
        // The banner is null when no exit ad was loaded, for example in non-beta or offline
        // sessions.
        BannerAdHelper.attach(banner, exitBannerAd != null ? exitBannerAd.getBannerView() : null);

        // Both buttons save this checkbox state, which onBackPressed later reads to skip the exit
        // dialog.
        CheckBox neverShowExitAgain = dialogView.findViewById(R.id.cb_never_show_again);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivityContext())
                .title(R.string.msg_exit_app)
                .customView(dialogView, false)
                .negativeText(R.string.action_cancel)
                .onNegative((d, w) -> onExitCancelled(neverShowExitAgain, d, w))
                .positiveText(R.string.action_yes)
                .onPositive((d, w) -> onExitConfirmed(neverShowExitAgain, d, w));

        // A failure to build or show the dialog is logged instead of propagating.
        try {
            dialogBuilder.build().show();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void showHome(long addressId) {
        errorView.setVisibility(View.GONE);

        // A new fragment is created on each call, and it replaces whatever is in
        // fragment_container.
        homeFragment = HomeFragment.newInstance(addressId);

        FragmentUtils.replace(getSupportFragmentManager(), homeFragment, R.id.fragment_container, false);
    }

    @Override
    public void onInterstitialShown() {
        InterstitialEvents.postShown(this);
    }

    @Override
    public void onInterstitialFailed() {
        InterstitialEvents.postFailed(this);
    }

}
