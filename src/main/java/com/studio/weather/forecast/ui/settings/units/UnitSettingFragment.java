/*
 * Shows and edits the app's time format, date format and units for temperature, wind speed,
 * pressure and precipitation, each through a single-choice MaterialDialog whose result is written
 * to AppSettings. onViewCreated fills every label from AppSettings and loads the parallel arrays
 * of shown entries and stored values. A row click finds the index of the current setting, opens a
 * dialog whose item callback records each tapped index in a field, and the Done handler writes the
 * value at that index and redraws the label. One shared dialog field keeps at most one dialog
 * open, because each click handler returns early while it is showing. Time, date and temperature
 * changes also refresh all widgets, and a temperature change restarts the ongoing notification
 * when it is enabled.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.date.DateFormats;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitSettingFragment extends BaseFragment {

    @BindView(R.id.tv_time_format)
    TextView tvTimeFormat;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_wind_speed_unit)
    TextView tvWindSpeedUnit;
    @BindView(R.id.tv_pressure_unit)
    TextView tvPressureUnit;
    @BindView(R.id.tv_precipitation_unit)
    TextView tvPrecipitationUnit;
    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    /**
     * Set in onCreateView and released in onDestroyView; the bound TextViews are valid only
     * between those two calls.
     */
    private Unbinder unbinder;
    /**
     * Captured once in onCreate and used by every later callback, including dialog handlers that
     * run after the click that built them.
     */
    private Context context;
    /**
     * The dialog from the last row click; each click handler checks isShowing on it before
     * building a new one, so two dialogs never stack.
     */
    private MaterialDialog dialog;

    /**
     * Each entries/values pair is index-aligned: entries are the texts shown in the dialog, values
     * are the strings stored in AppSettings, and the index field holds the row last tapped.
     */
    private String[] timeFormatEntries;
    private String[] timeFormatValues;
    /**
     * Index 0 stands for 12-hour format and 1 for the other, as set in onTimeFormatClicked.
     */
    private int selectedTimeFormatIndex = 0;

    private String[] temperatureEntries;
    private String[] temperatureValues;
    private int selectedTemperatureIndex = 0;

    private String[] windSpeedEntries;
    private String[] windSpeedValues;
    private int selectedWindSpeedIndex = 0;

    private String[] pressureEntries;
    private String[] pressureValues;
    private int selectedPressureIndex = 0;

    private String[] precipitationEntries;
    private String[] precipitationValues;
    private int selectedPrecipitationIndex = 0;

    /**
     * Cached copy of the stored date format: either the marker "SYSTEM_DATE_FORMAT" or one of
     * DateFormats.PATTERNS. onDateFormatClicked reads it to preselect a row, so it must be updated
     * whenever the setting changes.
     */
    private String dateFormat = "";

    /**
     * Reads every setting from AppSettings and writes its label; it needs the bound views but none
     * of the entry arrays. The date label shows today's date in the stored pattern, or the
     * "system" text when the pattern is empty or the marker.
     */
    private void refreshAllLabels() {
        dateFormat = AppSettings.getDateFormat(context);
        tvTimeFormat.setText(AppSettings.getTimeFormat(context));
        tvDateFormat.setText(!TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(dateFormat) ? ToastUtils2.formatDate(System.currentTimeMillis(), dateFormat)
                : context.getString(R.string.lbl_system));
        updateTemperatureLabel();
        updateWindSpeedLabel();
        updatePressureLabel();
        updatePrecipitationLabel();
    }

    /**
     * Only a stored value that matches a known unit changes the label; any other value leaves the
     * text already in the view.
     */
    private void updatePrecipitationLabel() {
        if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.mm.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_mm));
        } else if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.in.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_in));
        }
    }

    /**
     * Each branch compares the stored string with an enum's toString, so the stored values must be
     * those exact enum names.
     */
    private void updatePressureLabel() {
        if (AppSettings.getPressureUnit(context).equals(PressureUnit.mBar.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mBar));
        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.hPa.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_hPa));
        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.inHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_inHg));
        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.mmHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mmHg));
        }
    }

    /**
     * Only two states: Fahrenheit, otherwise Celsius.
     */
    private void updateTemperatureLabel() {
        if (AppSettings.isFahrenheit(context)) {
            tvTemperatureUnit.setText(getString(R.string.temp_f));
        } else {
            tvTemperatureUnit.setText(getString(R.string.temp_c));
        }
    }

    private void updateWindSpeedLabel() {
        if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_km_per_h));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Mph.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_mph));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_met_per_s));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Fts.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_fts));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Knot.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_knot));
        }
    }

    /**
     * The dialog's list has the system entry first, so list index n maps to PATTERNS[n - 1]; for
     * example, a selection of 3 stores PATTERNS[2]. The index is read from the dialog itself, as
     * no field tracks this dialog's taps.
     */
    private void onDateFormatSelected(MaterialDialog dialog, DialogAction which) {
        int selectPosition = dialog.getSelectedIndex();
        // Position 0 is the system date format, the rest follow the predefined patterns
        if (selectPosition == 0) {
            dateFormat = "SYSTEM_DATE_FORMAT";
        } else {
            dateFormat = DateFormats.PATTERNS[selectPosition - 1];
        }
        // Persisting comes before the label and widget refresh, so both read the new format.
        AppSettings.setDateFormat(context, dateFormat);
        tvDateFormat.setText(!TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(dateFormat)
                ? ToastUtils2.formatDate(System.currentTimeMillis(), dateFormat)
                : context.getString(R.string.lbl_system));
        WidgetRefresher.refreshAll(context);
    }

    /**
     * Item callbacks run on every tap because of alwaysCallSingleChoiceCallback; they only record
     * the index and return true to accept the check. Nothing is saved until Done, so Cancel leaves
     * the setting unchanged.
     */
    private boolean onPrecipitationItemChecked(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectedPrecipitationIndex = position;
        return true;
    }

    private void onPrecipitationSelected(MaterialDialog dialog, DialogAction which) {
        // The recorded index picks from the values array, not the shown entries; for example,
        // index 1 stores precipitationValues[1].
        AppSettings.setPrecipitationUnit(context, precipitationValues[selectedPrecipitationIndex]);
        updatePrecipitationLabel();
    }

    private boolean onPressureItemChecked(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectedPressureIndex = position;
        return true;
    }

    private void onPressureSelected(MaterialDialog dialog, DialogAction which) {
        AppSettings.setPressureUnit(context, pressureValues[selectedPressureIndex]);
        updatePressureLabel();
    }

    private boolean onTimeFormatItemChecked(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectedTimeFormatIndex = position;
        return true;
    }

    private void onTimeFormatSelected(MaterialDialog dialog, DialogAction which) {
        AppSettings.setTimeFormat(context, timeFormatValues[selectedTimeFormatIndex]);
        // The label shows the stored value string, not the entry text.
        tvTimeFormat.setText(timeFormatValues[selectedTimeFormatIndex]);
        WidgetRefresher.refreshAll(context);
    }

    private boolean onWindSpeedItemChecked(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectedWindSpeedIndex = position;
        return true;
    }

    private void onWindSpeedSelected(MaterialDialog dialog, DialogAction which) {
        AppSettings.setWindSpeedUnit(context, windSpeedValues[selectedWindSpeedIndex]);
        updateWindSpeedLabel();
    }

    private boolean onTemperatureItemChecked(MaterialDialog dialog, View itemView, int position,
                                             CharSequence text) {
        selectedTemperatureIndex = position;
        return true;
    }

    private void onTemperatureSelected(MaterialDialog dialog, DialogAction which) {
        // An unchanged choice returns here, so no widget refresh or notification restart runs.
        if (AppSettings.getTemperatureUnit(context).equals(temperatureValues[selectedTemperatureIndex]))
            return;
        AppSettings.setTemperatureUnit(context, temperatureValues[selectedTemperatureIndex]);
        updateTemperatureLabel();
        // The ongoing notification is restarted only when enabled, so it redraws with the new
        // temperature unit.
        if (AppSettings.isOngoingNotificationEnabled(context)) {
            OngoingNotificationHelper.startOngoingNotification(context);
        }
        WidgetRefresher.refreshAll(context);
    }

    /**
     * Arguments are an empty Bundle; the fragment reads all its state from AppSettings.
     */
    public static UnitSettingFragment newInstance() {
        Bundle args = new Bundle();
        UnitSettingFragment fragment = new UnitSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_units, container, false);
        // Binding fills the annotated view fields and wires the @OnClick handlers; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open dialog goes with the view, as its Done writes to the views unbound below.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Unbinding nulls the view fields, so label updates after this point would fail.
        unbinder.unbind();
    }

    /**
     * The list shows today's date in each format: the system format first, then one row per
     * DateFormats.PATTERNS entry, so a pattern's row index is its array index plus one.
     */
    @OnClick({R.id.ll_date_format})
    @SuppressLint("SimpleDateFormat")
    public void onDateFormatClicked() {
        if (dialog != null && dialog.isShowing()) return;

        List<String> dateFormatEntries = new ArrayList<>();
        // Uses the device's DATE_FORMAT setting when it is set; when empty, it falls back to the
        // locale's medium date format.
        String systemDateFormatNow = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat systemDateFormat = TextUtils.isEmpty(systemDateFormatNow)
                ? DateFormat.getMediumDateFormat(context.getApplicationContext())
                : new SimpleDateFormat(systemDateFormatNow);
        dateFormatEntries.add(systemDateFormat.format(System.currentTimeMillis()).trim()
                + " (" + context.getString(R.string.lbl_system) + ")");

        for (int i = 0; i < DateFormats.PATTERNS.length; i++) {
            dateFormatEntries.add(ToastUtils2.formatDate(System.currentTimeMillis(), DateFormats.PATTERNS[i])
                    + " (" + DateFormats.PATTERNS[i] + ")");
        }

        // Starts at 0, the system row, and moves to i + 1 when the cached format matches
        // PATTERNS[i]; the loop does not break, so with repeated patterns the last match wins.
        int currentSelect = 0;
        for (int i = 0; i < DateFormats.PATTERNS.length; i++) {
            if (DateFormats.PATTERNS[i].equals(dateFormat)) {
                currentSelect = i + 1;
            }
        }
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.lbl_choose_date_format)
                .items(dateFormatEntries)
                .itemsCallbackSingleChoice(currentSelect, (dialog, view, which, text) -> false)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> onDateFormatSelected(dialog, which)).build();
        dialog.show();
    }

    @OnClick({R.id.ll_precipitation_unit})
    public void onPrecipitationUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;

        // The current unit is located so the dialog opens with it checked; if no value matches,
        // the index keeps its earlier value, which is 0 on first use.
        String unit = AppSettings.getPrecipitationUnit(context);

        for (int i = 0; i < precipitationValues.length; i++) {
            if (precipitationValues[i].equals(unit)) {
                selectedPrecipitationIndex = i;
                break;
            }
        }

        dialog = new MaterialDialog.Builder(context)
                .items(precipitationEntries)
                .itemsCallbackSingleChoice(selectedPrecipitationIndex, (dialog, view, which, text) -> onPrecipitationItemChecked(dialog, view, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_done))
                .onPositive((dialog, which) -> onPrecipitationSelected(dialog, which)).build();
        dialog.show();
    }

    @OnClick({R.id.ll_pressure_unit})
    public void onPressureUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;

        String unit = AppSettings.getPressureUnit(context);

        for (int i = 0; i < pressureValues.length; i++) {
            if (pressureValues[i].equals(unit)) {
                selectedPressureIndex = i;
                break;
            }
        }

        dialog = new MaterialDialog.Builder(context)
                .items(pressureEntries)
                .itemsCallbackSingleChoice(selectedPressureIndex, (dialog, view, which, text) -> onPressureItemChecked(dialog, view, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_done))
                .onPositive((dialog, which) -> onPressureSelected(dialog, which)).build();
        dialog.show();
    }

    @OnClick({R.id.ll_time_format})
    public void onTimeFormatClicked() {
        if (dialog != null && dialog.isShowing()) return;
        // Reset on each open, so a tap left over from a cancelled dialog does not carry over; this
        // relies on the time arrays listing the 12-hour option first.
        selectedTimeFormatIndex = 0;
        if (!AppSettings.is12HourFormat(context)) selectedTimeFormatIndex = 1;
        dialog = new MaterialDialog.Builder(context)
                .items(timeFormatEntries)
                .itemsCallbackSingleChoice(selectedTimeFormatIndex, (dialog, view, which, text) -> onTimeFormatItemChecked(dialog, view, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_done))
                .onPositive((dialog, which) -> onTimeFormatSelected(dialog, which)).build();

        dialog.show();
    }

    @OnClick({R.id.ll_wind_speed_unit})
    public void onWindSpeedUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;

        String unit = AppSettings.getWindSpeedUnit(context);

        for (int i = 0; i < windSpeedValues.length; i++) {
            if (windSpeedValues[i].equals(unit)) {
                selectedWindSpeedIndex = i;
                break;
            }
        }

        dialog = new MaterialDialog.Builder(context)
                .items(windSpeedEntries)
                .itemsCallbackSingleChoice(selectedWindSpeedIndex, (dialog, view, which, text) -> onWindSpeedItemChecked(dialog, view, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_done))
                .onPositive((dialog, which) -> onWindSpeedSelected(dialog, which)).build();
        dialog.show();

    }

    @OnClick({R.id.ll_temperature_unit})
    public void showDialogChangeTempUnit() {
        if (dialog != null && dialog.isShowing()) return;

        // Index 0 is Celsius and 1 is Fahrenheit, so the temperature arrays must list them in that
        // order.
        selectedTemperatureIndex = 0;
        if (AppSettings.isFahrenheit(context)) selectedTemperatureIndex = 1;

        dialog = new MaterialDialog.Builder(context)
                .items(temperatureEntries)
                .itemsCallbackSingleChoice(selectedTemperatureIndex, (dialog, view, which, text) -> onTemperatureItemChecked(dialog, view, which, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.action_cancel))
                .positiveText(context.getString(R.string.action_done))
                .onPositive((dialog, which) -> onTemperatureSelected(dialog, which)).build();
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Labels are filled before the arrays load because they read only AppSettings; the arrays
        // must be loaded before any row can be clicked, since the click handlers index into them.
        refreshAllLabels();
        timeFormatEntries = context.getResources().getStringArray(R.array.time_format_entries_list_preference);
        timeFormatValues = context.getResources().getStringArray(R.array.time_format_entryvalues_list_preference);
        // Temperature entries come from WeatherUtils while their values come from resources; both
        // must have the same length and order.
        temperatureEntries = WeatherUtils.getTemperatureUnitOptions(context);
        temperatureValues = context.getResources().getStringArray(R.array.temperature_unit_entryvalues_list_preference);
        windSpeedEntries = context.getResources().getStringArray(R.array.wind_speed_entries_list_preference);
        windSpeedValues = context.getResources().getStringArray(R.array.wind_speed_entryvalues_list_preference);
        pressureEntries = context.getResources().getStringArray(R.array.pressure_entries_list_preference);
        pressureValues = context.getResources().getStringArray(R.array.pressure_entryvalues_list_preference);
        precipitationEntries = context.getResources().getStringArray(R.array.precipitation_entries_list_preference);
        precipitationValues = context.getResources().getStringArray(R.array.precipitation_entryvalues_list_preference);
    }

    /**
     * Has no body; binding a click listener only makes the container clickable.
     */
    @OnClick(R.id.fragment_container)
    public void onFragmentContainerClicked() {
    }
}
