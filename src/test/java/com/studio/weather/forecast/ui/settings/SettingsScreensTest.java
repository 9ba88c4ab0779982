/*
 * Robolectric tests for the settings screen. Each test opens a sub-page by tapping its row and
 * changes a choice through a switch or dialog. It then checks both the stored AppSettings value
 * and what reads it: formatters, scheduled jobs, started services or the row's summary text. A
 * fresh SettingsActivity is built before every test and destroyed after it, and all view lookups
 * go through it, so ids resolve against whichever page it currently shows. List dialogs are driven
 * by choose, which scrolls, clicks and confirms, and time dialogs by setTime; the positions follow
 * each dialog's item order, so reordering a list changes what is selected.
 */
package com.studio.weather.forecast.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.DailyTime;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.services.RainSnowReminderService;
import com.studio.weather.forecast.services.SevereAlertsService;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.weather.sdk.util.LocaleSettings;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Each settings page stores its choice, and the part that reads it follows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends AppTestBase {
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void openSettings() {
        // setup runs create, start and resume, so the page rows can be tapped at once.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    @After
    public void closeSettings() {
        controller.pause().stop().destroy();
    }

    private void tap(int id) {
        click(settings.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Takes the most recent dialog shown anywhere, so it must be called right after the tap that
     * opens the wanted list.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Checks an item of the open list dialog and confirms it. */
    private static void choose(int position) {
        MaterialDialog dialog = dialog();
        // Scrolling and idling first make sure the view holder exists;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        dialog.getRecyclerView().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Confirming with the positive button is the step that stores the choice.
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static long dailyStart(String tag) {
        // Reads the start offset from the extras of the first job with the tag, with -1 if the
        // extra is absent. The tests treat it as milliseconds into the day, so 07:30 gives
        // (7*60+30)*60000 = 27000000.
        return jobsForTag(tag).iterator().next().getExtras().getLong("EXTRA_START_MS", -1);
    }

    @Test
    public void eachUnitChoiceStoresWhatItsReaderParses() {
        // 24h is set first so that choosing 12h below is a real change.
        AppSettings.setTimeFormat(app, "24h");
        tap(R.id.rl_units_setting);
        // Outputs under the default units, taken before any choice, for comparison after each unit
        // changes.
        String celsius = WeatherUtils.formatTemperature(app, 50);
        String kmh = WeatherUtils.formatWindSpeed(app, 10, false);
        String mBar = WeatherUtils.formatPressure(app, 1013, new DecimalFormat("#"), false);
        String mm = WeatherUtils.formatPrecipitation(app, 1, new DecimalFormat("#.#"), false);

        tap(R.id.ll_temperature_unit);
        // Item 1 is Fahrenheit: F is stored, and 50 then formats as "50", unlike the default
        // output.
        choose(1);
        assertEquals("F", AppSettings.getTemperatureUnit(app));
        assertEquals("50", WeatherUtils.formatTemperature(app, 50));
        assertNotEquals(celsius, WeatherUtils.formatTemperature(app, 50));
        assertEquals(settings.getString(R.string.temp_f), text(R.id.tv_temperature_unit));

        tap(R.id.ll_time_format);
        choose(0);
        assertTrue(AppSettings.is12HourFormat(app));
        assertEquals("12h", text(R.id.tv_time_format));

        tap(R.id.ll_date_format);
        // Item 6 stores the yyyy-MM-dd pattern, and the UTC label for the fixed timestamp shows
        // DateFormatUtils reads it.
        choose(6);
        assertEquals("yyyy-MM-dd", AppSettings.getDateFormat(app));
        assertEquals("2024-01-02", DateFormatUtils.getDateLabel(app, 1704196800000L, "UTC", false));

        tap(R.id.ll_wind_speed_unit);
        // Item 2 stores Ms, and the formatted wind speed changes with it.
        choose(2);
        assertEquals("Ms", AppSettings.getWindSpeedUnit(app));
        assertNotEquals(kmh, WeatherUtils.formatWindSpeed(app, 10, false));
        assertEquals(settings.getString(R.string.unit_met_per_s), text(R.id.tv_wind_speed_unit));

        tap(R.id.ll_pressure_unit);
        // Item 0 of the pressure list stores mmHg.
        choose(0);
        assertEquals("mmHg", AppSettings.getPressureUnit(app));
        assertNotEquals(mBar, WeatherUtils.formatPressure(app, 1013, new DecimalFormat("#"), false));

        tap(R.id.ll_precipitation_unit);
        // Item 1 of the precipitation list stores in.
        choose(1);
        assertEquals("in", AppSettings.getPrecipitationUnit(app));
        assertNotEquals(mm, WeatherUtils.formatPrecipitation(app, 1, new DecimalFormat("#.#"), false));
    }

    @Test
    public void theOngoingNotificationSwitchStartsAndStopsItsService() {
        tap(R.id.rl_notification);
        // Switching on stores the flag, starts OngoingNotificationService and schedules one job
        // under its tag.
        tap(R.id.switch_ongoing_notification);
        assertTrue(AppSettings.isOngoingNotificationEnabled(app));
        assertEquals(OngoingNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, jobsForTag("job_ongoing_notification_tag").size());

        // The service is registered as running with the shadow activity manager before the switch
        // is turned off; the stop request is then observed.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OngoingNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        tap(R.id.switch_ongoing_notification);
        assertFalse(AppSettings.isOngoingNotificationEnabled(app));
        assertEquals(OngoingNotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(jobsForTag("job_ongoing_notification_tag").isEmpty());
    }

    @Test
    public void theNotificationPageRebuiltFromTheBackStackStillShowsAndStoresTheStatusBarText() {
        tap(R.id.rl_notification);
        FragmentManager fragments = settings.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.fr_fragment_settings);
        // Detaching and reattaching the page fragment rebuilds its view; the summary and the
        // dialog must still work on the new view.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();

        assertEquals(settings.getString(R.string.lbl_temperature), text(R.id.tv_information_on_status_bar));
        tap(R.id.rl_information_on_status_bar);
        choose(1);
        // Item 1 stores "conditions", and the summary updates to match.
        assertEquals("conditions", AppSettings.getNotificationAppearOnOngoingNotification(app));
        assertEquals(settings.getString(R.string.lbl_conditions), text(R.id.tv_information_on_status_bar));
    }

    private void setTime(int row, int hour, int minute) {
        tap(row);
        // The time row is expected to open a platform TimePickerDialog; updateTime sets the hour
        // and minute before the positive button is clicked.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void dailyNotificationsAreScheduledAtTheStoredTimesAndAnOutOfRangeTimeIsRefused() {
        tap(R.id.rl_notification);
        // Daily notifications start enabled, so this first tap turns them off and no morning job
        // is left.
        tap(R.id.switch_daily_notification);
        assertFalse(AppSettings.isDailyNotificationEnabled(app));
        assertTrue(jobsForTag("job_morning_notification").isEmpty());

        tap(R.id.switch_daily_notification);
        assertTrue(AppSettings.isDailyNotificationEnabled(app));
        DailyTime afternoon = AppSettings.getAfternoonNotificationTime(app);
        // Re-enabling schedules the afternoon job at the stored time as milliseconds into the day;
        // 15:00 would be 54000000.
        assertEquals((afternoon.hours * 60L + afternoon.minutes) * 60000L, dailyStart("job_afternoon_notification"));

        // A valid morning time is stored, rescheduled to 27000000 ms and shown in 24-hour form.
        setTime(R.id.rl_morning_time, 7, 30);
        assertEquals(7, AppSettings.getMorningNotificationTime(app).hours);
        assertEquals(Duration.ofMinutes(7 * 60 + 30).toMillis(), dailyStart("job_morning_notification"));
        assertEquals("07:30", text(R.id.tv_morning_time));

        // 9:00 is refused for the afternoon: the stored hour stays and an alert dialog shows the
        // explaining message.
        setTime(R.id.rl_afternoon_time, 9, 0);
        assertEquals(afternoon.hours, AppSettings.getAfternoonNotificationTime(app).hours);
        assertEquals(settings.getString(R.string.msg_alert_setting_afternoon_time),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // 13:00 is refused for the morning as well, so the stored hour stays 7.
        setTime(R.id.rl_morning_time, 13, 0);
        assertEquals(7, AppSettings.getMorningNotificationTime(app).hours);
    }

    @Test
    public void theAlertSwitchesScheduleAndCancelTheirJobs() {
        tap(R.id.rl_alerts);
        // Turning the alarm on stores it, schedules one job, enqueues RainSnowReminderService work
        // and hides the overlay icon; turning it off cancels the job.
        tap(R.id.switch_rain_snow_alarm);
        assertTrue(AppSettings.isRainSnowAlarmEnabled(app));
        assertEquals(1, jobsForTag("job_rain_snow_reminder_tag").size());
        assertTrue(takeEnqueuedWork(RainSnowReminderService.class));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_overlay_rain_snow_alarm).getVisibility());
        tap(R.id.switch_rain_snow_alarm);
        assertTrue(jobsForTag("job_rain_snow_reminder_tag").isEmpty());

        tap(R.id.switch_severe_alerts);
        assertTrue(AppSettings.isSevereAlertsEnabled(app));
        assertEquals(1, jobsForTag("job_severe_alerts_tag").size());
        assertTrue(takeEnqueuedWork(SevereAlertsService.class));
        tap(R.id.switch_severe_alerts);
        assertFalse(AppSettings.isSevereAlertsEnabled(app));
        assertTrue(jobsForTag("job_severe_alerts_tag").isEmpty());

        tap(R.id.rl_chance_of_precipitation);
        // Item 3 stores "70", and the summary shows "> 70%".
        choose(3);
        assertEquals("70", AppSettings.getRainSnowChanceOfPrecipitation(app));
        assertEquals("> 70%", text(R.id.tv_chance_of_precipitation));
    }

    @Test
    public void theNewsSwitchAsksForTheOverlayPermissionAndThenStoresTheSetting() {
        // With the overlay permission denied, turning news on only requests it and leaves the
        // setting off.
        ShadowSettings.setCanDrawOverlays(false);
        tap(R.id.rl_daily_weather_news);
        tap(R.id.switch_daily_weather_news);
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertFalse(AppSettings.isDailyWeatherNewsEnabled(app));

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted and the result delivered; idling runs the result handling,
        // which stores the setting and hides the overlay icon.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isDailyWeatherNewsEnabled(app));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_overlay_setting_weather_news).getVisibility());
    }

    @Test
    public void theNewsLocationSummaryNamesTheChosenAddress() {
        long paris = storeAddress("Paris, France", 48.8566, 2.3522);
        storeAddress("Tokyo, Japan", 35.6895, 139.6917);
        tap(R.id.rl_daily_weather_news);
        tap(R.id.fr_location_daily_weather_news);
        // Item 0 of the location list is Paris, and the setting stores its id.
        choose(0);
        assertEquals(paris, (long) AppSettings.getDailyWeatherNewsLocation(app));
        assertEquals("Paris, France", text(R.id.tv_location_weather_news));
    }

    /** Opens the picker and waits for the country lookup to show it. */
    private List<CharSequence> languages() throws InterruptedException {
        // The previous dialog is kept so the wait can tell the new picker apart, because the
        // picker appears only after the country lookup, not at the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(R.id.rl_languages);
        await(() -> ShadowDialog.getLatestDialog() != before && dialog().getItems() != null);
        return dialog().getItems();
    }

    @Test
    public void theLanguagePickerListsTheSimCountrysLanguageAfterEnglishAndAppliesTheChoice() throws Exception {
        // A SIM country of fr puts French right after Auto and English.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        List<CharSequence> items = languages();
        assertEquals(settings.getString(R.string.lbl_auto), items.get(0).toString());
        assertEquals("English", items.get(1).toString());
        assertEquals("Français", items.get(2).toString());

        choose(2);
        // The choice is stored both in the app's language key and in the SDK's LocaleSettings.
        assertEquals("fr", ContextUtils.getLanguageKey(app));
        assertEquals("fr", LocaleSettings.getLanguage(app));
        // Three seconds of looper time later, MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TASK, checked by masking the flags.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void withoutASimTheStoredCountryCodeDecidesAndAMissingOneIsFetched() throws Exception {
        // With no SIM country set, the stored IP country de puts Deutsch third.
        AppSettings.setCountryCodeByIp(app, "de");
        assertEquals("Deutsch", languages().get(2).toString());
        // Dismissing leaves this dialog as the "before" value of the next call, so the wait
        // recognizes the new picker.
        dialog().dismiss();

        // An empty stored code makes the picker fetch one: the list still opens with English
        // second, and afterwards a two-letter code is stored.
        AppSettings.setCountryCodeByIp(app, "");
        assertEquals("English", languages().get(1).toString());
        assertEquals(2, AppSettings.getCountryCodeByIp(app).length());
    }

    @Test
    public void aboutOpens() {
        tap(R.id.rl_about);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the started intent, and its version label must be
        // lbl_app_version formatted with "1.0".
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(screen.getString(R.string.lbl_app_version, "1.0"),
                ((TextView) screen.findViewById(R.id.tv_app_version)).getText().toString());
    }
}
