/*
 * Lets the user choose which saved addresses get severe-weather and rain/snow alerts, set the
 * precipitation-chance threshold, and turn each alert kind on or off. The constructor reads the
 * repository's addresses once and builds a list of display labels with the same order, so an index
 * picked in a dialog points to the same position in both lists. Each picker dialog is built when
 * asked for and kept in activeDialog, which blocks a second picker while one is showing. Pressing
 * Done writes the choice to AppSettings and then enqueues the matching service. Enabling an alert
 * kind also schedules its job, and disabling cancels it.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.sdk.AppContainer;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.job.RainSnowReminderJob;
import com.studio.weather.forecast.job.SevereAlertsJob;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.services.RainSnowReminderService;
import com.studio.weather.forecast.services.SevereAlertsService;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

class AlertsSettingPresenter extends BasePresenter<AlertsSettingView> {
    /**
     * Picker labels, kept in the same order as addresses; the current-location entry shows a fixed
     * label instead of its address name.
     */
    private List<String> locationNames = new ArrayList<>();
    private List<Address> addresses;
    /**
     * Last dialog opened by either picker; both pickers check it, so a tap while it is showing
     * opens nothing.
     */
    private MaterialDialog activeDialog;

    AlertsSettingPresenter(Context context) {
        super(context);
        addresses = AppContainer.getInstance().getRepository().getAddresses();
        locationNames.clear();
        // A null or empty address list leaves locationNames empty, and the pickers then show no
        // items.
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                locationNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
    }

    private void onPrecipitationChanceSelected(final String[] valuesList, final String oldValue, final MaterialDialog dialog, DialogAction which) {
        // Pressing Done without changing the selection writes nothing and enqueues no work.
        if (valuesList[dialog.getSelectedIndex()].equals(oldValue)) return;
        // Update settings
        AppSettings.setRainSnowChanceOfPrecipitation(context, valuesList[dialog.getSelectedIndex()]);
        // Runs after the new threshold is stored; the summary refresh below reads it back from
        // AppSettings too.
        RainSnowReminderService.enqueue(context, new Intent());
        // Refresh view
        updatePrecipitationSummary();
    }

    /**
     * Joins the ids of the checked positions with commas and stores them as one setting; for
     * example, positions {0, 2} with ids 5 and 9 are stored as "5,9".
     */
    private void saveLocationSelection(boolean isSevereAlerts, MaterialDialog dialog, DialogAction which) {
        Integer[] selectedIndices = dialog.getSelectedIndices();
        StringBuilder locationSelected = new StringBuilder();
        // With nothing checked, an empty string is stored.
        if (selectedIndices != null && selectedIndices.length > 0) {
            for (Integer position : selectedIndices) {
                // A comma goes in only when something is already written, so the first id has none
                // before it.
                if (!locationSelected.toString().isEmpty()) {
                    locationSelected.append(",");
                }
                // A failed lookup is printed and skipped, and the remaining positions are still
                // joined.
                try {
                    locationSelected.append(String.valueOf(addresses.get(position).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isSevereAlerts) {
            AppSettings.setSevereAlertsLocations(context, locationSelected.toString().trim());
            SevereAlertsService.enqueue(context, new Intent());
        } else {
            AppSettings.setRainSnowAlarmLocations(context, locationSelected.toString().trim());
            RainSnowReminderService.enqueue(context, new Intent());
        }
    }

    public void showLocationPicker(boolean isSevereAlerts) {
        if (activeDialog != null && activeDialog.isShowing()) return;

        // Starts from the rain/snow list and swaps in the severe list when asked, so only one of
        // the two lists is used.
        List<Long> alertLocations = AppSettings.getRainSnowAlarmLocations(context);
        if (isSevereAlerts) {
            alertLocations = AppSettings.getSevereAlertsLocations(context);
        }

        Integer[] selectedIndices;
        // With no stored locations, the first entry (index 0) is pre-checked.
        if (alertLocations.isEmpty()) {
            selectedIndices = new Integer[]{0};
        } else {
            List<Integer> positions = new ArrayList<>();
            // Turns stored ids back into list positions; an id that matches no current address
            // adds no position.
            for (int i = 0; i < addresses.size(); i++) {
                if (alertLocations.contains(addresses.get(i).getId())) {
                    positions.add(i);
                }
            }
            selectedIndices = new Integer[positions.size()];
            positions.toArray(selectedIndices);
        }

        activeDialog = new MaterialDialog.Builder(context)
                .items(locationNames)
                .itemsCallbackMultiChoice(selectedIndices, (dialog, which, text) -> true)
                .alwaysCallMultiChoiceCallback()
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> saveLocationSelection(isSevereAlerts, dialog, which))
                .build();
        activeDialog.show();
    }

    /**
     * Rain Snow Reminder
     */
    public void setRainSnowReminderEnabled(boolean enabled) {
        // The flag is stored first. When on, the service is enqueued for a run now and the job is
        // scheduled; when off, only the job is cancelled.
        AppSettings.setRainSnowAlarmEnabled(context, enabled);
        if (enabled) {
            RainSnowReminderService.enqueue(context, new Intent());
            RainSnowReminderJob.scheduleRainSnowJob();
        } else {
            RainSnowReminderJob.cancelRainSnowJob();
        }
        // The permission rows refresh only when the host is SettingsActivity, and the
        // background-location prompt appears only when enabling.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).showBackgroundLocationDialog();
            }
        }
    }

    public void setSevereAlertsEnabled(boolean enabled) {
        // Follows the rain/snow order of steps but leaves the host activity alone.
        AppSettings.setSevereAlertsEnabled(context, enabled);
        if (enabled) {
            SevereAlertsService.enqueue(context, new Intent());
            SevereAlertsJob.scheduleSevereAlertsJob();
        } else {
            SevereAlertsJob.cancelSevereAlertsJob();
        }
    }

    public void updatePrecipitationSummary() {
        // Skipped while no view is attached. A stored "40" is shown as "> 40%".
        if (getView() != null) {
            getView().setChanceOfPrecipitation(("> " + AppSettings.getRainSnowChanceOfPrecipitation(context)) + "%");
        }
    }

    public void showPrecipitationChanceDialog() {
        if (activeDialog != null && activeDialog.isShowing()) return;

        String chanceOfPrecipitation = AppSettings.getRainSnowChanceOfPrecipitation(context);
        // Stored values come from this array, while the labels shown come from
        // WeatherUtils.getPercentOptions; the selected index picks from this array, so the two
        // must match in order and length.
        String[] valuesList = context.getResources().getStringArray(R.array.chance_of_precipitation_entryvalues_list_preference);

        // A stored value found in no array entry falls back to the first option.
        int checkedIndex = 0;
        for (int i = 0; i < valuesList.length; i++) {
            if (valuesList[i].equals(chanceOfPrecipitation)) {
                checkedIndex = i;
                break;
            }
        }

        activeDialog = new MaterialDialog.Builder(context)
                .items(WeatherUtils.getPercentOptions())
                .itemsCallbackSingleChoice(checkedIndex, (dialog, view, which, text) -> true)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> onPrecipitationChanceSelected(valuesList, chanceOfPrecipitation, dialog, which))
                .build();
        activeDialog.show();
    }
}
