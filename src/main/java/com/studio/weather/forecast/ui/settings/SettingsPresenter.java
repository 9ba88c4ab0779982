/*
 * Drives the settings screen: refreshSummary fills the view with the daily news location, the
 * update frequency and the current language, and a language-picking flow changes the app language
 * and relaunches the app. detectCountry gets a country code from the SIM or phone network, or else
 * from a stored or downloaded value, and passes it to showLanguageDialog. That method builds the
 * choice list in a fixed order: the auto option, English, the country's supported language when
 * there is one, then the rest sorted. On Done, onLanguageSelected maps the pick back to a key from
 * the language array, saves and applies it, and showRestartDialog waits three seconds before
 * starting MainActivity in a fresh task.
 */
package com.studio.weather.forecast.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.sdk.AppContainer;
import com.weather.sdk.util.LocaleSettings;
import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weather.forecast.network.WeatherDownloader;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;
import com.studio.weathersdk.models.Address;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    /**
     * Records which update frequency was last summarised: 0 for "30", and 1, 2 or 3 for the
     * matching hour values; any other stored value leaves it unchanged.
     */
    private int timeUnit = 0;


    SettingsPresenter(Context context) {
        super(context);
    }

    public void refreshSummary() {
        // Nothing is done while no view is attached, so this is safe to call from
        // showRestartDialog after the screen has gone.
        if (getView() == null) return;

        long id = AppSettings.getDailyWeatherNewsLocation(context);

        Address address = AppContainer.getInstance().getRepository().getAddress(id);

        // If the stored id matches no address, the location line keeps whatever text it had
        // before.
        if (address != null) {
            if (address.isCurrentAddress()) {
                getView().setLocationWeatherNews(context.getString(R.string.lbl_current_location));
            } else {
                getView().setLocationWeatherNews(address.getAddressName());
            }

        }

        String frequencyVal = AppSettings.getUpdateFrequency(context);
        // The summary is the stored value, a space, then a unit label. For example, "2" gives "2 "
        // plus the hours label, and "30" gives "30 " plus the minutes label; an unlisted value
        // gets no unit, only the trailing space.
        StringBuilder frequencySummary = new StringBuilder(frequencyVal);
        frequencySummary.append(" ");

        switch (frequencyVal) {
            case "30":
                frequencySummary.append(context.getString(R.string.lbl_minutes));
                timeUnit = 0;
                break;
            case "1":
                timeUnit = 1;
                frequencySummary.append(context.getString(R.string.lbl_hour));
                break;
            case "2":
                timeUnit = 2;
                frequencySummary.append(context.getString(R.string.lbl_hours));
                break;
            case "3":
                timeUnit = 3;
                frequencySummary.append(context.getString(R.string.lbl_hours));
                break;
        }
        getView().setUpdateFrequency(frequencySummary.toString());


        // The language is named in the JVM's default locale, from the locale of the current
        // resources.
        getView().setDefaultLanguage(ContextUtils.getLocale(context.getResources()).getDisplayLanguage());
    }


    /**
     * Emits at most one lowercased two-letter code and then always completes. The SIM country is
     * tried first, and the network country only on non-CDMA phones. If neither gives a two-letter
     * value, nothing is emitted, so the concat in detectCountry moves on to the second source. An
     * exception emits "", which the filter there drops.
     */
    private void emitSimCountry(ObservableEmitter<String> e) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String country = tm.getSimCountryIso();
                if (country != null && country.length() == 2) {
                    e.onNext(country.toLowerCase(Locale.US));
                } else {
                    int phoneType = tm.getPhoneType();
                    if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                        country = tm.getNetworkCountryIso();
                        if (country != null && country.length() == 2) {
                            e.onNext(country.toLowerCase(Locale.US));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            e.onNext("");
        }
        e.onComplete();
    }

    /**
     * Uses the code cached in settings when present; otherwise it downloads one and caches any
     * non-empty body before emitting it in lower case. A failed download is only logged and emits
     * nothing. Either way the source completes, and the first("US") default in detectCountry
     * covers the empty result.
     */
    private void emitNetworkCountry(ObservableEmitter<String> e) {
        try {
            String country = AppSettings.getCountryCodeByIp(context);
            if (country.isEmpty()) {
                try {
                    WeatherDownloader client = new WeatherDownloader();
                    final String IP_GEOLOCATION_API = "http://gsp1.apple.com/pep/gcc";
                    String body = client.fetch(WeatherDownloader.resolveUrl(IP_GEOLOCATION_API));
                    if (body != null && !body.isEmpty()) {
                        AppSettings.setCountryCodeByIp(context, body);
                    }
                    if (body != null) {
                        e.onNext(body.toLowerCase());
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            } else {
                e.onNext(country);
            }
        } catch (Exception ex) {
            e.onNext("");
        }
        e.onComplete();
    }

    @SuppressLint("CheckResult")
    void detectCountry() {
        // SIM country first, then the stored or looked-up one; "US" if none is found
        Observable.concat(simCountryObservable(), networkCountryObservable())
                .filter(s -> !TextUtils.isEmpty(s))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguageDialog, this::onCountryError);
    }

    private Observable<String> simCountryObservable() {
        return Observable.create(this::emitSimCountry);
    }

    private Observable<String> networkCountryObservable() {
        return Observable.create(this::emitNetworkCountry);
    }

    private void onCountryError(Throwable throwable) {
        // Any error in the detection chain falls back to the same default code as an empty result.
        showLanguageDialog("US");
    }

    private void showLanguageDialog(String countryCode) {

        String[] localeArray = context.getResources().getStringArray(R.array.key_language_support);

        List<String> locales = new ArrayList<>();
        // The auto label is the default, so the auto entry is preselected when no array entry
        // matches the saved language key.
        String currentLanguage = context.getString(R.string.lbl_auto);
        String countryLanguage = WeatherUtils.findSupportedLanguage(context, countryCode);
        boolean hasCountryLanguage = false;
        int selectedIndex = 0;
        for (String localeString : localeArray) {
            Locale locale;
            // An entry such as "pt-BR" becomes a language-plus-region locale; an entry with no
            // dash becomes a language-only locale.
            String[] localeInfo = localeString.split("-");
            if (localeInfo.length > 1) {
                locale = new Locale(localeInfo[0], localeInfo[1]);
            } else {
                locale = new Locale(localeString);
            }

            String currentLanguageKey = ContextUtils.getLanguageKey(context);
            if (localeString.equalsIgnoreCase(currentLanguageKey)) {
                currentLanguage = locale.getDisplayName(locale);
            }

            // English and the country's language are kept out of the sorted part, because they are
            // inserted at the top afterwards.
            if (!localeString.equalsIgnoreCase("en")) {
                if (localeString.equalsIgnoreCase(countryLanguage)) {
                    hasCountryLanguage = true;
                } else {
                    locales.add(WeatherUtils.capitalizeWords(locale.getDisplayName(locale)));
                }
            }
        }
        Collections.sort(locales);

        // The inserts at index 0 run in reverse order of display. With array entries "en", "fr"
        // and "de" and country language "fr", the list ends up as auto, English, French, German.
        if (!"en".equalsIgnoreCase(countryLanguage) && hasCountryLanguage) {
            Locale countryLocale = new Locale(countryLanguage);
            locales.add(0, WeatherUtils.capitalizeWords(countryLocale.getDisplayName(countryLocale)));
        }

        Locale enLocale = new Locale("en");
        locales.add(0, WeatherUtils.capitalizeWords(enLocale.getDisplayName(enLocale)));

        locales.add(0, WeatherUtils.capitalizeWords(context.getString(R.string.lbl_auto)));

        for (int i = 0; i < locales.size(); i++) {
            // The match ignores case, and the first equal name wins. If nothing matches, index 0
            // (auto) stays selected.
            if (locales.get(i).equalsIgnoreCase(currentLanguage)) {
                selectedIndex = i;

                break;
            }
        }
        // The lambda needs an effectively final copy, because selectedIndex was reassigned in the
        // loop above.
        int finalSelectedIndex = selectedIndex;
        buildLanguageDialog(context, locales, selectedIndex, (dialog, which) -> onLanguageSelected(finalSelectedIndex, locales, localeArray, dialog, which));
    }

    private void onLanguageSelected(int selected, List<String> locales, String[] localeArray, MaterialDialog dialog, DialogAction which) {
        // Pressing Done without changing the preselected row does nothing: no save and no restart.
        if (dialog.getSelectedIndex() != selected) {
            if (dialog.getSelectedIndex() == 0) {
                ContextUtils.saveLanguageKey(context, "auto");
                Resources systemResources = Resources.getSystem();
                // Auto applies the device's system locale language, not the app's current one.
                Locale systemLocale = systemResources.getConfiguration().locale;
                LocaleSettings.applyLanguage(context, systemLocale.getLanguage());

                showRestartDialog();

            } else {
                // The chosen display name is turned back into an array key by comparing it,
                // ignoring case, with each entry's self-named display name. If no entry matches,
                // nothing is saved and no restart follows.
                String selectedLocale = locales.get(dialog.getSelectedIndex());
                for (String localeString : localeArray) {
                    Locale locale;
                    String[] localeInfo = localeString.split("-");
                    if (localeInfo.length > 1) {
                        locale = new Locale(localeInfo[0], localeInfo[1]);
                    } else {
                        locale = new Locale(localeString);
                    }
                    String displayName = locale.getDisplayName(locale);

                    if (selectedLocale.equalsIgnoreCase(displayName)) {
                        ContextUtils.saveLanguageKey(context, localeString);
                        LocaleSettings.applyLanguage(context, localeString);

                        showRestartDialog();

                        break;
                    }
                }
            }
        }
    }

    private void showRestartDialog() {
        // Refreshing first updates the language line in the summary to the newly applied locale
        // before the app restarts.
        refreshSummary();
        // The dialog cannot be dismissed by back or by an outside tap, so the user waits for
        // restartApp to close it.
        final MaterialDialog loadingDialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();

        AppContainer.getInstance().getRepository().onLanguageChanged();

        // A Handler built with no looper posts to the current thread's looper. The restart runs
        // three seconds later on the thread that showed the dialog.
        new Handler().postDelayed(() -> restartApp(loadingDialog), 3000);
    }

    /**
     * The ongoing notification and all widgets are rebuilt so they pick up the new language. Then
     * CLEAR_TASK with NEW_TASK drops the existing task and starts MainActivity afresh.
     */
    private void restartApp(MaterialDialog loadingDialog) {
        loadingDialog.dismiss();
        if (AppSettings.isOngoingNotificationEnabled(context)) {
            OngoingNotificationHelper.startOngoingNotification(context);
        }

        WidgetRefresher.refreshAll(context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The item callback returns true so each tap moves the radio selection. The choice is read
     * only in the Done callback through getSelectedIndex.
     */
    private void buildLanguageDialog(Context context, List<String> languageNames, int index, MaterialDialog.SingleButtonCallback selectListener) {
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_select_language)
                .items(languageNames)
                .itemsCallbackSingleChoice(index, (dialog, view, selectedIndex, text) -> true)
                .positiveText(R.string.action_done)
                .onPositive(selectListener)
                .build()
                .show();
    }
}
