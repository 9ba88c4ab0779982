/*
 * Holds the daily weather news on/off flag and lets the user pick its single location from the
 * saved addresses. As in the alerts presenter, the constructor builds labels in the same order as
 * the repository's addresses. The picker pre-checks the address whose id equals the stored
 * location. Pressing Done stores the picked id and passes that address's label to the hosting
 * SettingsActivity.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.sdk.AppContainer;
import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

class NewsLocationPresenter extends BasePresenter {
    /**
     * Picker labels, in the same order as addresses; the current-location entry shows a fixed
     * label.
     */
    private List<String> locationNames = new ArrayList<>();
    private List<Address> addresses;
    private MaterialDialog activeDialog;

    NewsLocationPresenter(Context context) {
        super(context);
        addresses = AppContainer.getInstance().getRepository().getAddresses();
        locationNames.clear();
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                locationNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
    }

    /**
     * locationId is the id that was stored when the dialog opened. The setting is rewritten only
     * when the pick differs, but the label is pushed either way.
     */
    private void saveLocationSelection(long locationId, MaterialDialog dialog, DialogAction which) {
        try {
            long selectedId = addresses.get(dialog.getSelectedIndex()).getId();
            if (selectedId != locationId) {
                AppSettings.setDailyWeatherNewsLocation(context, selectedId);
            }
            // The current-location address shows its label instead of an address name.
            if (addresses.get(dialog.getSelectedIndex()).isCurrentAddress()) {
                ((SettingsActivity) context).setLocationWeatherNews(context.getString(R.string.lbl_current_location));
            } else {
                ((SettingsActivity) context).setLocationWeatherNews(addresses.get(dialog.getSelectedIndex()).getAddressName());
            }

        } catch (Exception e) {
            // Any exception during lookup or the label update is logged and swallowed; a failure
            // after the store leaves the new id saved and the label unchanged.
            Logger.error(e);
        }
    }

    public void setDailyNewsEnabled(boolean enabled) {
        // Stores only the flag; nothing is scheduled or enqueued here.
        AppSettings.setDailyWeatherNewsEnabled(context, enabled);
    }

    public void showLocationPicker() {
        if (activeDialog != null && activeDialog.isShowing()) return;

        long dailyWeatherNewsLocation = AppSettings.getDailyWeatherNewsLocation(context);
        // A stored id that matches no address falls back to index 0.
        int checkedIndex = 0;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == dailyWeatherNewsLocation) {
                checkedIndex = i;
                break;
            }
        }

        // dailyWeatherNewsLocation is captured when the dialog opens, and the save compares the
        // pick against it.
        activeDialog = new MaterialDialog.Builder(context)
                .items(locationNames)
                .itemsCallbackSingleChoice(checkedIndex, (dialog, view, which, text) -> true)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> saveLocationSelection(dailyWeatherNewsLocation, dialog, which))
                .build();
        activeDialog.show();
    }
}
