/*
 * Backs the notification settings screen by reading and writing AppSettings, showing the list
 * dialogs and the time picker, and restarting or re-enabling the notification helpers when a
 * choice changes. loadAddresses has to run first. It fills the address list and the names that the
 * location dialogs index into, and it caches the morning and afternoon times that showTimePicker
 * opens with. List callbacks record the highlighted index in a field on every selection, and the
 * Done handler reads that index back to store the setting. Row texts go to the view only while one
 * is attached.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.sdk.AppContainer;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.DailyTime;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.notification.DailyNotificationHelper;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationSettingPresenter extends BasePresenter<NotificationSettingView> {
    /**
     * Shared by all three list dialogs, so at most one of them shows at a time; each show method
     * returns early while it is showing.
     */
    private MaterialDialog infoDialog;
    private DailyTime morningTime;
    private DailyTime afternoonTime;
    private TimePickerDialog timePickerDialog;
    /**
     * Display names in the same order as addresses, so a dialog index picks the matching Address.
     */
    private List<String> addressNames = new ArrayList<>();
    private List<Address> addresses;
    /**
     * Highlighted entry of the information dialog: 0 means temperature and any other index means
     * conditions.
     */
    private int selectedEntryIndex = 0;
    /**
     * Highlighted row of the location dialog, kept between showings, so if the stored location is
     * not found the dialog opens on the last value.
     */
    private int selectedAddressIndex = 0;

    NotificationSettingPresenter(Context context) {
        super(context);
    }

    private boolean onAddressSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Returning true below accepts the choice, so the dialog keeps it highlighted.
        this.selectedAddressIndex = which;
        return true;
    }

    private void onAddressConfirmed(long currentValue, MaterialDialog dialog, DialogAction which) {
        try {
            // Only a different location is saved, and the ongoing notification is restarted to
            // show it; any exception, such as an index outside addresses, is printed and the
            // setting stays as it was.
            long selectedId = addresses.get(selectedAddressIndex).getId();
            if (selectedId != currentValue) {
                AppSettings.setOngoingLocationDisplayed(context, selectedId);
                OngoingNotificationHelper.startOngoingNotification(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onTimeSet(boolean isMorning, TimePicker view, int hourOfDay, int minute) {
        // Morning times must be before noon, afternoon times from noon on.
        if (isMorning) {
            if (hourOfDay >= 12) {
                String message = context.getString(R.string.msg_alert_setting_morning_time);
                if (AppSettings.is12HourFormat(context)) {
                    // In 12-hour mode AM is appended to the 00:00 and 11:59 bounds quoted in the
                    // message.
                    message = message.replaceAll("00\\:00", "00:00 AM").replaceAll("11\\:59", "11:59 AM");
                }
                if (getView() != null) {
                    getView().showMessage(message);
                }
                return;
            }
            AppSettings.setMorningNotificationTime(context, hourOfDay, minute);
            updateMorningTimeText();
        } else {
            if (hourOfDay < 12) {
                String message = context.getString(R.string.msg_alert_setting_afternoon_time);
                if (AppSettings.is12HourFormat(context)) {
                    // Here 12:00 is rewritten as 00:00 PM, which matches the 00 hour that
                    // updateAfternoonTimeText shows for noon in 12-hour mode.
                    message = message.replaceAll("12\\:00", "00:00 PM").replaceAll("23\\:59", "11:59 PM");
                }
                if (getView() != null) {
                    getView().showMessage(message);
                }
                return;
            }
            AppSettings.setAfternoonNotificationTime(context, hourOfDay, minute);
            updateAfternoonTimeText();
        }
        // Reached only after a valid time has been saved, so the daily notifications are enabled
        // again with that time.
        DailyNotificationHelper.enableNotifications(context);
    }

    /**
     * Re-reads the stored time into the field that showTimePicker uses. In 12-hour mode 12 is
     * subtracted, so 13:05 shows as 01:05 and 12:30 as 00:30, followed by the label from
     * getAmPmLabel(false).
     */
    private void updateAfternoonTimeText() {
        afternoonTime = AppSettings.getAfternoonNotificationTime(context);
        StringBuilder builder = new StringBuilder();
        int hour = AppSettings.is12HourFormat(context) ? afternoonTime.hours - 12 : afternoonTime.hours;
        builder.append(String.format(Locale.US, "%02d", hour)).append(":");
        builder.append(String.format(Locale.US, "%02d", afternoonTime.minutes));
        if (AppSettings.is12HourFormat(context)) {
            builder.append(" ").append(DateFormatUtils.getAmPmLabel(false));
        }
        if (getView() != null) {
            getView().setAfternoonTimeText(builder.toString().trim());
        }
    }

    /**
     * The hour is not shifted here, because onTimeSet stores morning hours only below 12; 09:05
     * stays 09:05, with the morning label added in 12-hour mode.
     */
    private void updateMorningTimeText() {
        morningTime = AppSettings.getMorningNotificationTime(context);
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(Locale.US, "%02d", morningTime.hours)).append(":");
        builder.append(String.format(Locale.US, "%02d", morningTime.minutes));
        if (AppSettings.is12HourFormat(context)) {
            builder.append(" ").append(DateFormatUtils.getAmPmLabel(true));
        }
        if (getView() != null) {
            getView().setMorningTimeText(builder.toString().trim());
        }
    }

    private void updateInformationText() {
        if (getView() != null) {
            // Any stored value other than temperature shows the conditions label.
            if (AppSettings.getNotificationAppearOnOngoingNotification(context).equals("temperature")) {
                getView().setStatusBarText(context.getString(R.string.lbl_temperature));
            } else {
                getView().setStatusBarText(context.getString(R.string.lbl_conditions));
            }
        }
    }

    /**
     * Joins the IDs of the ticked addresses with commas: indices 0 and 2 with IDs 5 and 9 give
     * "5,9". With nothing ticked, an empty string is stored.
     */
    private void onAddressesConfirmed(MaterialDialog dialog, DialogAction which) {
        Integer[] selectedIndices = dialog.getSelectedIndices();
        StringBuilder builder = new StringBuilder();
        if (selectedIndices != null && selectedIndices.length > 0) {
            for (Integer index : selectedIndices) {
                if (!builder.toString().isEmpty()) {
                    builder.append(",");
                }
                try {
                    builder.append(String.valueOf(addresses.get(index).getId()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        AppSettings.setDailyNotificationLocations(context, builder.toString().trim());
    }

    private boolean onEntrySelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        this.selectedEntryIndex = which;
        return true;
    }

    private void onInformationConfirmed(String currentValue, MaterialDialog dialog, DialogAction which) {
        String[] entryValues = context.getResources().getStringArray(R.array.information_notification_entryvalues_list_preference);
        // The entry value at the highlighted index is compared with the value the dialog opened
        // with, so pressing Done without a change does nothing.
        String selectedValue = entryValues[selectedEntryIndex];
        if (selectedValue.equals(currentValue)) {
            return;
        }
        // Index 0 stores temperature and every other index stores conditions, the same mapping
        // showInformationDialog uses when it opens.
        if (selectedEntryIndex == 0) {
            AppSettings.setNotificationAppearOnOngoingNotification(context, "temperature");
        } else {
            AppSettings.setNotificationAppearOnOngoingNotification(context, "conditions");
        }
        updateInformationText();
        // Restarted so the notification picks up the new content.
        OngoingNotificationHelper.startOngoingNotification(context);
    }

    public void showAddressesDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }
        List<Long> selectedAddressList = AppSettings.getDailyNotificationLocations(context);
        Integer[] selectedAddressIndexs;
        // With no stored locations the first address is pre-ticked; otherwise every address whose
        // ID is stored is ticked, and stored IDs missing from the list are left out.
        if (selectedAddressList.isEmpty()) {
            selectedAddressIndexs = new Integer[]{0};
        } else {
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                long id = addresses.get(i).getId();
                if (selectedAddressList.contains(id)) {
                    selected.add(i);
                }
            }
            selectedAddressIndexs = new Integer[selected.size()];
            selected.toArray(selectedAddressIndexs);
        }
        infoDialog = new MaterialDialog.Builder(context)
                .items(addressNames)
                .itemsCallbackMultiChoice(selectedAddressIndexs, (dialog, which, text) -> true)
                .alwaysCallMultiChoiceCallback()
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> onAddressesConfirmed(dialog, which))
                .build();
        infoDialog.show();
    }

    public void showInformationDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }
        String currentValue = AppSettings.getNotificationAppearOnOngoingNotification(context);
        // Reset on each opening, so a selection that was never confirmed does not carry over.
        selectedEntryIndex = 0;
        if (currentValue.equals("conditions")) {
            selectedEntryIndex = 1;
        }
        infoDialog = new MaterialDialog.Builder(context)
                .items(R.array.information_notification_entries_list_preference)
                .itemsCallbackSingleChoice(selectedEntryIndex, (dialog, itemView, which, text) -> onEntrySelected(dialog, itemView, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> onInformationConfirmed(currentValue, dialog, which))
                .build();
        infoDialog.show();
    }

    public void showCurrentLocationDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }
        long currentLocationId = AppSettings.getOngoingLocationDisplayed(context);
        // Highlights the stored location; the loop stops at the first matching ID.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == currentLocationId) {
                selectedAddressIndex = i;
                break;
            }
        }
        infoDialog = new MaterialDialog.Builder(context)
                .items(addressNames)
                .itemsCallbackSingleChoice(selectedAddressIndex, (dialog, itemView, which, text) -> onAddressSelected(dialog, itemView, which, text))
                .alwaysCallSingleChoiceCallback().negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> onAddressConfirmed(currentLocationId, dialog, which))
                .build();
        infoDialog.show();
    }

    public void showTimePicker(boolean isMorning) {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            return;
        }
        // morningTime and afternoonTime are set only by the update methods, so loadAddresses must
        // have run before this.
        DailyTime time2Show = isMorning ? morningTime : afternoonTime;
        // The last argument turns on 24-hour mode when the app is not set to the 12-hour format.
        timePickerDialog = new TimePickerDialog(
                context,
                (view, hourOfDay, minute) -> onTimeSet(isMorning, view, hourOfDay, minute),
                time2Show.hours,
                time2Show.minutes,
                !AppSettings.is12HourFormat(context)
        );
        timePickerDialog.setTitle(isMorning ? context.getString(R.string.lbl_morning) : context.getString(R.string.lbl_afternoon));
        timePickerDialog.show();
    }

    public void setDailyNotificationEnabled(boolean enabled) {
        AppSettings.setDailyNotificationEnabled(context, enabled);
        if (enabled) {
            DailyNotificationHelper.enableNotifications(context);
        } else {
            DailyNotificationHelper.disableNotifications(context);
        }
        // Permission rows are refreshed only when the context is the settings activity, which on
        // enabling also shows its background location dialog.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).showBackgroundLocationDialog();
            }
        }
    }

    public void setOngoingNotificationEnabled(boolean enabled) {
        // Same flow as the daily switch, but for the ongoing notification.
        AppSettings.setOngoingNotificationEnabled(context, enabled);
        if (enabled) {
            OngoingNotificationHelper.startOngoingNotification(context);
        } else {
            OngoingNotificationHelper.stopOngoingNotification(context);
        }
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).showBackgroundLocationDialog();
            }
        }
    }

    public void loadAddresses() {
        this.addresses = AppContainer.getInstance().getRepository().getAddresses();
        this.addressNames.clear();
        // A null or empty result leaves addressNames empty, but the texts below are still
        // refreshed.
        if (this.addresses != null && !this.addresses.isEmpty()) {
            for (Address address : addresses) {
                addressNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
        updateInformationText();
        updateMorningTimeText();
        updateAfternoonTimeText();
    }
}
