/*
 * Drives the main screen's location flow: it checks whether any address is saved, starts the
 * LocationFetcher when needed, and shows the dialogs around it for GPS off, low-accuracy mode,
 * severe alerts and the pro-version prompt. The constructor wires everything once. It builds the
 * fetcher with this presenter as its listener, may detect location, syncs the ongoing
 * notification, looks up a country code in the background, and registers a connectivity receiver
 * and an EventBus subscription, both of which detachView removes. The cached address list is
 * reloaded from the repository at each decision point. Fetch results return through
 * onAddressLoaded or onLoadError, which dismiss the progress shown before the fetch.
 */
package com.studio.weather.forecast.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.network.WeatherDownloader;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.notification.DailyNotificationHelper;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;
import com.studio.weather.forecast.util.store.StoreHelper;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import common.utils.Logger;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import common.utils.PreferenceHelper;
import lib.utils.ToastUtils2;
import com.weather.sdk.AppContainer;
import lib.weather.core.country.CountryStore;
import com.weather.sdk.data.WeatherRepository;
import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;
import common.weather.sdk.location.LocationListener;
import lib.weather.core.location.LocationFetcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the main screen. It also receives location results, as the LocationListener it
 * hands to its own LocationFetcher.
 */
public class MainPresenter extends BasePresenter<MainView> implements LocationListener {
    /**
     * Shared repository from the app-wide container; every reload of the address list goes through
     * it.
     */
    private final WeatherRepository addressRepository = AppContainer.getInstance().getRepository();
    private LocationFetcher locationFetcher;
    /**
     * Last loaded address list. Null or empty means no saved address, which forces progress during
     * detection and the location error view after a failed load.
     */
    private List<Address> addresses;
    /**
     * Kept so showLowAccuracyDialog can skip opening a second copy while one is still on screen.
     */
    private MaterialDialog gpsDialog;
    /**
     * Starts false, so detection never shows the low-accuracy dialog until onLocateClicked has
     * found low-accuracy mode. No code in this class sets it back to false.
     */
    private boolean lowAccuracyDialogAllowed = false;

    MainPresenter(Context context) {
        super(context);
        // Created before initLocation because that may call detectCurrentLocation, which starts
        // this fetcher. Results come back to this presenter's onAddressLoaded and onLoadError.
        locationFetcher = new LocationFetcher(context, this);
        initLocation();
        initNotificationService();
        subscribeCountryCode();
        // This registration is paired with the unregister call in detachView. onMessageEvent then
        // receives events on the main thread.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("CheckResult")
    private void subscribeCountryCode() {
        // The download runs on an io thread. The subscriber ignores the emitted code, so the only
        // lasting effect is the preference written in fetchCountryCode.
        Observable.create(emitter -> fetchCountryCode(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
        });
    }

    /**
     * Emits the lowercased code for a non-empty result, an empty string if the download throws,
     * and nothing for a null or empty result. It completes in all three cases.
     */
    private void fetchCountryCode(ObservableEmitter<? super String> emitter) {
        try {
            String countryCode = new WeatherDownloader().fetch(WeatherDownloader.resolveUrl("http://gsp1.apple.com/pep/gcc"));
            if (countryCode != null && !countryCode.isEmpty()) {
                // Stored as returned, without lowercasing, unlike the value emitted below.
                PreferenceHelper.setString(context, "country_code_by_ip", countryCode);
                Logger.debug("CountryCodeByIP: " + countryCode);
                emitter.onNext(countryCode.toLowerCase());
            }
        } catch (Exception e) {
            emitter.onNext("");
        }

        emitter.onComplete();
    }

    /**
     * Registered for connectivity broadcasts in initLocation. On each change with the network up,
     * it reloads the addresses and retries detection only when current location is on, no address
     * is saved and a view is attached. Example: going offline and back online with an empty list
     * calls detectCurrentLocation(false), which still shows progress because the list is empty.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("isNetworkConnect: " + ToastUtils2.isNetworkConnected(MainPresenter.this.context));
            // Network connectivity state has changed
            if (ToastUtils2.isNetworkConnected(MainPresenter.this.context)) {
                addresses = addressRepository.getAddresses();
                if (AppSettings.isCurrentLocationEnabled(MainPresenter.this.context)
                        && WeatherUtils.isListEmpty(addresses)) {
                    if (getView() != null) {
                        detectCurrentLocation(false);
                    }

                }
            }
        }
    };

    /**
     * Opens the system location settings. The context must be an Activity or the cast throws
     * ClassCastException. The result returns to that activity's onActivityResult with request code
     * 116.
     */
    private void openLocationSettings(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(intent, 116);
    }

    /**
     * Cancelling the low-accuracy dialog still fetches, but with high accuracy turned off, so a
     * location is found in the current mode. Progress shows when it was requested or when no
     * address is saved yet.
     */
    private void onLocationSettingsCancelled(boolean showProgress, MaterialDialog dialog, DialogAction which) {
        if (locationFetcher != null) {
            locationFetcher.setHighAccuracy(false);
            locationFetcher.start(context);
            if (getView() != null && (showProgress || WeatherUtils.isListEmpty(addresses))) {
                getView().showProgress(context.getString(R.string.msg_detect_current_location));
            }
        }
    }

    /**
     * Handles the neutral button by clearing the flag that maybeShowRateDialog checks, so the
     * counter stops and the prompt does not return. The negative button has no handler here.
     */
    private void onProPromptLater(MaterialDialog dialog, DialogAction which) {
        AppSettings.setShowDialogGetProVersion(context, false);
    }

    /**
     * The positive button clears the same flag, then opens the store page for the pro version.
     */
    private void onProPromptBuy(MaterialDialog dialog, DialogAction which) {
        AppSettings.setShowDialogGetProVersion(context, false);
        StoreHelper.openProVersionPage(context);
    }

    /**
     * Closing a severe alert also counts as one step toward the pro prompt.
     */
    private void onSevereAlertOk(MaterialDialog dialog, DialogAction which) {
        maybeShowRateDialog();
    }

    /**
     * Stores show-again as the inverse of the never-ask-again box. Both buttons do this, so a
     * checked box makes showGpsPrompt return early from then on.
     */
    private void onGpsPromptCancel(AppCompatCheckBox checkBox, MaterialDialog dialog, DialogAction which) {
        AppSettings.setShowDialogEnableGps(context, !checkBox.isChecked());
    }

    private void onGpsPromptTurnOn(AppCompatCheckBox checkBox, MaterialDialog dialog, DialogAction which) {
        // Asks for location permission, then saves the same preference as the cancel handler.
        LocationPermissionUtils.requestLocationPermission(context);
        AppSettings.setShowDialogEnableGps(context, !checkBox.isChecked());
    }

    private void showLowAccuracyDialog(final boolean showProgress) {
        // && binds tighter than ||, so this returns when a dialog from here is showing, or when
        // the dialog isn't allowed yet.
        if (gpsDialog != null && gpsDialog.isShowing() || !lowAccuracyDialogAllowed) {
            return;
        }
        // Not cancelable, so only its two buttons close it: one opens the settings, the other
        // falls back to low-accuracy detection.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(R.string.msg_alert_gps_low_accuracy_mode)
                .positiveText(R.string.action_settings)
                .onPositive((dialog, which) -> openLocationSettings(dialog, which))
                .negativeText(R.string.action_cancel)
                .onNegative((dialog, which) -> onLocationSettingsCancelled(showProgress, dialog, which))
                .cancelable(false);

        // Build or show errors are caught and printed, so the caller's flow continues. gpsDialog
        // may then hold an unshown dialog, which the isShowing check passes over.
        try {
            gpsDialog = builder.build();
            gpsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(R.string.lbl_get_pro_version_title)
                .negativeText(R.string.action_later)
                .neutralText(R.string.action_no_thanks)
                .onNeutral((dialog, which) -> onProPromptLater(dialog, which))
                .positiveText(R.string.action_ok_buy_now)
                .onPositive((dialog, which) -> onProPromptBuy(dialog, which));

        try {
            MaterialDialog materialDialog = builder.build();
            materialDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is an optional heading naming the address, then the description, then the alert
     * URI, with web URLs made tappable by Linkify.
     */
    private void showAlert(Context context, Alert alert) {
        if (alert == null || context == null) {
            return;
        }

        long id = alert.getWeatherEntityId();
        // The alert's weather entity id is used as the address id. With no matching address, the
        // heading is left out.
        Address address = AppContainer.getInstance().getRepository().getAddress(id);
        String locationName = "";
        if (address != null) {
            locationName = context.getString(R.string.pref_severe_alerts)
                    + " " + context.getString(R.string.lbl_for)
                    + " " + address.getAddressName() + ":\n";
        }

        SpannableString span = new SpannableString(locationName + alert.getDescription()
                + "\n" + alert.getUri());
        Linkify.addLinks(span, Linkify.WEB_URLS);

        new MaterialDialog.Builder(context)
                .title(alert.getTitle())
                .content(span)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.action_ok)
                .onPositive((dialog, which) -> onSevereAlertOk(dialog, which))
                .build().show();
    }

    private void showGpsPrompt() {
        // Returns when the user has chosen never to see this prompt again.
        if (!AppSettings.isEnableGpsDialogShown(context)) {
            return;
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_require_turn_on_gps, null);
        AppCompatCheckBox neverAskAgainCheckBox = dialogView.findViewById(R.id.cb_never_ask_again_require_gps);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
                .canceledOnTouchOutside(true)
                .cancelable(false)
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_turn_on))
                .onNegative((dialog, which) -> onGpsPromptCancel(neverAskAgainCheckBox, dialog, which))
                .onPositive((dialog, which) -> onGpsPromptTurnOn(neverAskAgainCheckBox, dialog, which));

        try {
            MaterialDialog materialDialog = builder.build();
            materialDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every fifth counted call shows the pro dialog: counts 5, 10 and 15 trigger it, while 1–4 and
     * 6–9 do not. Nothing is counted in debug builds, when the pro package is installed, or when
     * isProVersionDialogShown is false.
     */
    private void maybeShowRateDialog() {
        if (BuildFlags.debugMode) {
            return;
        }
        boolean isProInstalled = ToastUtils2.isPackageInstalled(context, "com.storevn.weather.forecast.prp.pro");
        if (!isProInstalled && AppSettings.isProVersionDialogShown(context)) {
            int count = AppSettings.getProVersionDialogCount(context);
            count += 1;

            // The count is saved before the check, so it keeps rising across calls. The count > 0
            // test matters for a stored -1: incremented to 0, it would otherwise pass 0 % 5 == 0.
            AppSettings.setProVersionDialogCount(context, count);

            if (count > 0 && count % 5 == 0) {
                showProDialog();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initLocation() {

        // Only with a network connection does this reload the addresses. It then detects with
        // progress forced when current location is on, none are saved and a view is attached.
        if (ToastUtils2.isNetworkConnected(context)) {
            addresses = addressRepository.getAddresses();
            if (AppSettings.isCurrentLocationEnabled(context) && WeatherUtils.isListEmpty(addresses) && getView() != null) {
                detectCurrentLocation(true);
            }
        }

        // CountryStore is initialised and the receiver registered on every construction, whether
        // or not the network is up.
        CountryStore.init(context);
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initNotificationService() {
        // Keeps the ongoing notification in step with the setting: it starts only if its service
        // isn't already running, and it stops when the setting is off.
        if (AppSettings.isOngoingNotificationEnabled(context)) {
            if (!ToastUtils2.isServiceRunning(context, OngoingNotificationService.class)) {
                OngoingNotificationHelper.startOngoingNotification(context);
            }
        } else {
            OngoingNotificationHelper.stopOngoingNotification(context);
        }
    }

    /**
     * Ignored while a fetch is already running. If location is on but not in high-accuracy mode
     * and the low-accuracy dialog is allowed, that dialog shows and no fetch starts. Otherwise the
     * fetcher starts, even with location off.
     */
    public void detectCurrentLocation(boolean showProgress) {
        // Check if locationFetcher is currently active
        if (locationFetcher != null && locationFetcher.isActive()) {

            return;
        }

        // Progress shows when it is asked for, or when there is nothing saved to display in the
        // meantime.
        if (getView() != null) {
            if (showProgress || WeatherUtils.isListEmpty(addresses)) {
                getView().showProgress(context.getString(R.string.msg_detect_current_location));
            }
        }


        if (ToastUtils2.isLocationEnabled(context)) {
            if (!isHighAccuracyMode() && lowAccuracyDialogAllowed) {
                showLowAccuracyDialog(showProgress);
                return;
            }
        }

        locationFetcher.start(context);
    }

    public void handleAddressIntent(Intent intent) {
        // 0 is used when the intent, its extras or the ADDRESS_ID extra is missing.
        long addressId = 0;
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("ADDRESS_ID")) {
                addressId = intent.getLongExtra("ADDRESS_ID", 0);
            }
        }

        addresses = addressRepository.getAddresses();
        // Home opens only when at least one address is saved. The id may be 0.
        if (!WeatherUtils.isListEmpty(addresses)) {
            if (getView() != null) {
                getView().showHome(addressId);
            }
        }

        // Daily notifications are re-enabled on every call while the setting is on.
        if (AppSettings.isDailyNotificationEnabled(context)) {
            DailyNotificationHelper.enableNotifications(context);
        }

    }

    public boolean isHighAccuracyMode() {
        // Defaults to off, so a missing setting reports false instead of throwing.
        int mode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Logger.error(e);
        }
        return mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    public void refreshLocation() {
        if (locationFetcher != null) {
            if (getView() != null) {
                // Unlike detectCurrentLocation, this restarts the fetcher even while it is active.
                // Progress shows if the fetcher was idle or nothing is saved.
                if (!locationFetcher.isActive() || WeatherUtils.isListEmpty(addresses)) {
                    getView().showProgress(context.getString(R.string.msg_detect_current_location));
                }
            }

            locationFetcher.start(context);
        }
    }

    /**
     * With location off, the GPS prompt replaces detection. In low-accuracy mode, the dialog
     * replaces it, and from then on detection shows it too.
     */
    public void onLocateClicked() {
        if (ToastUtils2.isLocationEnabled(context)) {
            if (!isHighAccuracyMode()) {
                lowAccuracyDialogAllowed = true;
                showLowAccuracyDialog(true);
                return;
            } else {
                if (locationFetcher != null) {
                    // Turns high accuracy back on, undoing the fallback set when the low-accuracy
                    // dialog is cancelled.
                    locationFetcher.setHighAccuracy(true);
                }
            }
            detectCurrentLocation(true);
        } else {
            showGpsPrompt();
        }
    }

    @Override
    public void onAddressLoaded(long addressId) {
        if (addressRepository != null) {
            // Saves the current address's country to CountryStore. This runs on every successful
            // load, whichever address id was loaded.
            Address currentAddress = addressRepository.getCurrentAddress();
            if (currentAddress != null) {
                CountryStore.saveCountry(context, currentAddress.getCountry());
            }
        }

        if (getView() != null) {
            getView().dismissProgress();
        }
    }

    @Override
    public void onLoadError(Exception e) {
        if (getView() != null) {
            getView().dismissProgress();
        }

        // The exception message is toasted only when it is non-empty.
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils2.showToast(context, e.getMessage());
        }

        if (addressRepository != null) {
            addresses = addressRepository.getAddresses();
            // The error view appears only when there is still no saved address to fall back on.
            if (WeatherUtils.isListEmpty(addresses) && getView() != null) {
                getView().showLocationError();
            }
        }
    }

    @Override
    public void detachView() {
        // Undoes both registrations made in the constructor. unregisterReceiver throws
        // IllegalArgumentException on a second call, so this runs once per presenter.
        super.detachView();
        EventBus.getDefault().unregister(this);
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * Checks the list cached at the last load, then reloads it. showHome(0) runs only when that
     * cache was empty, so only the first saved address opens Home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressSelectedEvent event) {
        if (event.type == DataChangeEventType.ADDRESS_LIST_CHANGED) {
            if (WeatherUtils.isListEmpty(addresses) && getView() != null) {
                getView().showHome(0);
            }
            addresses = addressRepository.getAddresses();
        }
    }

    public void handleIntent(Intent intent) {
        // An ALERT extra shows that alert, whose OK button later counts toward the pro prompt. Any
        // other intent counts toward it right away.
        if (intent.hasExtra("ALERT")) {
            showAlert(context, intent.getParcelableExtra("ALERT"));
        } else {
            maybeShowRateDialog();
        }
    }
}
