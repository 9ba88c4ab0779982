/*
 * Starts MainActivity as the launcher does, with or without extras, and follows what the start
 * triggers. It detects the current location from a location fix or by IP and opens Home on a
 * stored or found address. When no address can be found, it shows an error view that leads to
 * search. The start also asks for location permission, schedules daily notifications or starts the
 * ongoing one, and shows the rate, exit and severe alert dialogs. The crash test drives the
 * default uncaught exception handler under a SecurityManager that turns System.exit into an
 * exception, so four crashes can be counted in one run.
 */
package com.studio.weather.forecast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;
import com.weather.sdk.AppContainer;

import common.utils.PreferenceHelper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The start job: MainActivity from the launcher intent, with BaseApplication from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest extends AppTestBase {
    private static Fragment home(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Collects the text of every shown TextView under a view, depth first, so a wait can find a
     * name wherever the layout puts it.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String content(Dialog dialog) {
        TextView content = ((MaterialDialog) dialog).getContentView();
        // A dialog without a content view gives null, so comparing a message with it is false
        // instead of throwing.
        return content == null ? null : content.getText().toString();
    }

    @Test
    public void firstRunWithAFixShowsHomeNamedAfterTheNearestPlace() throws Exception {
        // A fix near Tokyo; the current address must then be named "Tokyo, Japan".
        giveLocationFix(35.70, 139.70);

        MainActivity activity = launch(null);
        // Waits until Home is in place and the found name appears anywhere in the window.
        await(() -> home(activity) instanceof HomeFragment
                && texts(activity.getWindow().getDecorView()).contains("Tokyo, Japan"));

        Address current = AppContainer.getInstance().getRepository().getCurrentAddress();
        assertEquals("Tokyo, Japan", current.getAddressName());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error).getVisibility());
        // location is on but not in high-accuracy mode here: detection ran and its progress closed
        assertFalse(activity.getString(R.string.msg_detect_current_location).equals(content(ShadowDialog.getLatestDialog()))
                && ShadowDialog.getLatestDialog().isShowing());
        // the country code found by IP is stored as well
        await(() -> !PreferenceHelper.getString(app, "country_code_by_ip", "").isEmpty());
    }

    @Test
    public void withoutAFixTheIpLocationIsSavedAndShown() throws Exception {
        // No fix is given, so the current address comes from the IP lookup, named as place, comma,
        // country.
        MainActivity activity = launch(null);
        await(() -> home(activity) instanceof HomeFragment);

        Address current = AppContainer.getInstance().getRepository().getCurrentAddress();
        assertNotNull(current);
        assertTrue(current.getAddressName().endsWith(", " + current.getCountry()));
        // The found address is the only one stored.
        assertEquals(1, AppContainer.getInstance().getRepository().getAddresses().size());
    }

    @Test
    public void whenBothLookupsFailTheErrorViewOffersSearch() throws Exception {
        // With both lookups failing, no address exists and Home is never added.
        useDeadBackend();

        MainActivity activity = launch(null);
        View error = activity.findViewById(R.id.rl_error);
        await(() -> error.getVisibility() == View.VISIBLE);

        assertNull(home(activity));
        assertEquals(activity.getString(R.string.msg_alert_location_not_found),
                ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        // The error view's add button leads to SearchActivity; Robolectric records that start
        // instead of launching it.
        activity.findViewById(R.id.tv_add_new_locations).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredAddressOpensHomeAtOnceAndOnlineTheAppAsksForLocation() {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        Intent extras = new Intent().putExtra("ADDRESS_ID", id);

        MainActivity activity = launch(extras);

        // Home is checked right after launch with no wait, so opening a stored address does not
        // depend on location detection.
        Fragment home = home(activity);
        assertTrue(home instanceof HomeFragment);
        // Home receives the id in its arguments under the same key.
        assertEquals(id, home.getArguments().getLong("ADDRESS_ID"));
        // no background location here: the prompt is the one dialog up, no detection progress
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title_request_location_popup), dialog.getTitleView().getText().toString());
    }

    @Test
    public void aDeniedPermissionInLowAccuracyModeOffersTheSettingsAndCancelLocatesCoarsely() throws Exception {
        storeAddress("Paris, France", 48.8566, 2.3522);
        MainActivity activity = launch(null);
        // Waits for the start's own detection to finish before a permission result is delivered.
        await(() -> repository().getCurrentAddress() != null);

        // Calls the result callback directly with both location permissions denied.
        activity.onRequestPermissionsResult(LocationPermissionUtils.LOCATION_PERMISSION_REQUEST,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        MaterialDialog lowAccuracy = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_alert_gps_low_accuracy_mode), content(lowAccuracy));

        // Cancel still locates coarsely, shown by the detection progress, which must close once it
        // is done.
        lowAccuracy.getActionButton(DialogAction.NEGATIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_detect_current_location), content(progress));
        await(() -> !progress.isShowing());
    }

    @Test
    public void theStartSchedulesDailyNotificationsWhenTheyAreOn() {
        storeAddress("Paris, France", 48.8566, 2.3522);
        launch(null);

        // With default settings, one morning job is scheduled and no service is started.
        assertEquals(1, jobsForTag("job_morning_notification").size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theStartFollowsTheOngoingAndDailySettingsNotTheDarkBackground() {
        // The dark background is switched on to show it has no effect. Only the daily setting
        // (off, so no job) and the ongoing one (on, so the service starts) count.
        PreferenceHelper.setBoolean(app, "dark_background_enable", true);
        AppSettings.setDailyNotificationEnabled(app, false);
        AppSettings.setOngoingNotificationEnabled(app, true);
        storeAddress("Paris, France", 48.8566, 2.3522);
        launch(null);

        assertTrue(jobsForTag("job_morning_notification").isEmpty());
        assertEquals(OngoingNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void everyEighthBackPressAtTheRootShowsTheRateDialog() {
        storeAddress("Paris, France", 48.8566, 2.3522);
        MainActivity activity = launch(null);
        String rateText = activity.getString(R.string.lbl_rate_app_content);

        // Presses one to seven each show some dialog other than the rate one, dismissed so the
        // next press starts from no open dialog. The stored count ends at 7.
        for (int press = 1; press <= 7; press++) {
            activity.onBackPressed();
            idle();
            assertFalse(rateText.equals(content(ShadowDialog.getLatestDialog())));
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(7, AppSettings.getRateAppDialogCount(app));

        // The eighth press shows the rate dialog.
        activity.onBackPressed();
        idle();
        MaterialDialog rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(rateText, content(rate));

        // "No thanks" ends the counting
        rate.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.isRateAppDialogShown(app));
    }

    @Test
    public void theExitDialogStoresNeverShowAgainAndFinishes() {
        storeAddress("Paris, France", 48.8566, 2.3522);
        MainActivity activity = launch(null);

        activity.onBackPressed();
        idle();
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) exit.getCustomView().findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        // Advances the main looper clock by 200 ms so work posted with a delay after the click
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertTrue(AppSettings.isExitAppAgainDialogShown(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlertExtraShowsTheSevereAlertDialog() {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        // The alert refers to the stored address by its weather entity id, which the dialog turns
        // into the address name.
        Alert alert = new Alert();
        alert.setWeatherEntityId(id);
        alert.setTitle("Storm warning");
        alert.setDescription("Gale force winds expected.");
        alert.setUri("https://alerts.example/1");

        launch(new Intent().putExtra("ALERT", alert));

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Storm warning", dialog.getTitleView().getText().toString());
        String text = content(dialog);
        // The content lists the address name with a colon, then the description and the link, each
        // on its own line.
        assertTrue(text, text.contains("Paris, France:\nGale force winds expected.\nhttps://alerts.example/1"));
    }

    @Test
    public void theCrashHandlerRelaunchesThreeTimesThenStaysClosed() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app's start must have installed a default handler, which the test calls directly.
        assertNotNull(handler);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, while checkExit throws, so System.exit becomes a
        // SecurityException that the loop catches.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Crashes one to three each schedule a relaunch of MainActivity and leave AUTO_RESTART
            // equal to the crash count. The fourth schedules none and resets the count to 0.
            for (int crash = 1; crash <= 4; crash++) {
                while (alarms.getNextScheduledAlarm() != null) {
                    // drops the alarm of the previous crash
                }
                try {
                    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash " + crash));
                } catch (SecurityException exited) {
                    // killApp ends with System.exit
                }
                // A relaunch is an alarm whose PendingIntent targets MainActivity; alarms without
                // an operation are ignored.
                boolean relaunch = alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation != null
                        && MainActivity.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
                assertEquals("crash " + crash, crash <= 3, relaunch);
                assertEquals(crash <= 3 ? crash : 0, PreferenceHelper.getInt(app, "AUTO_RESTART", -1));
            }
        } finally {
            // Restores the previous SecurityManager even when an assertion fails, so later tests
            // can exit normally.
            System.setSecurityManager(previous);
        }
    }
}
