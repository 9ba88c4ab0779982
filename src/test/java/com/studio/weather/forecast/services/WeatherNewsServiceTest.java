/*
 * Checks the daily weather news popup that a screen-on broadcast can start. enableNews grants the
 * overlay permission, turns the feature on and marks the popup as last shown on a past day. The
 * local time and a stored address then decide whether a WeatherNewsService start is recorded. That
 * service is built from the recorded intent and shows a dialog filled from the repository. A
 * second screen-on the same day must not start it again, and the dialog's close button stops the
 * service.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.util.WeatherUtils;

import common.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class WeatherNewsServiceTest extends BackgroundTestBase {

    @Before
    public void enableNews() {
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.setDailyWeatherNewsEnabled(app, true);
        // shown on an earlier day
        PreferenceHelper.setString(app, "show_weather_news_flag", "01/01/2000");
    }

    /**
     * Broadcasts screen-on, drains the main looper so receivers run, and returns the next service
     * start Robolectric recorded, or null when none was made.
     */
    private Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void morningScreenOnShowsTheDaysForecastOnce() throws Exception {
        // At 6:30 the popup is shown, while at 9:05 in the test below nothing is.
        setLocalTime(6, 30);
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        AppSettings.setDailyWeatherNewsLocation(app, id);
        HomeHelper.init(app);

        Intent started = screenOn();
        assertEquals(WeatherNewsService.class.getName(), started.getComponent().getClassName());
        // The service is started from the recorded intent itself, so its extras reach
        // onStartCommand as the broadcast set them.
        WeatherNewsService service = Robolectric.buildService(WeatherNewsService.class, started).create().startCommand(0, 1).get();

        // The wait also needs the temperature to differ from "--", so the dialog is read only once
        // the weather has been bound.
        await(() -> ShadowDialog.getLatestDialog() != null
                && !text(ShadowDialog.getLatestDialog(), R.id.tv_weather_news_temperature).equals("--"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Paris, France", text(dialog, R.id.tv_weather_news_address));
        // The expected text is the formatted current temperature followed by the Celsius unit
        // string.
        assertEquals(WeatherUtils.formatTemperature(app,
                        repository().getAddress(id).getWeatherEntity().getCurrently().getTemperature()) + app.getString(R.string.temp_c),
                text(dialog, R.id.tv_weather_news_temperature));

        // once a day
        assertNull(screenOn());

        // Closing dismisses the dialog, and after the looper runs the service has stopped itself.
        dialog.findViewById(R.id.tv_weather_news_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fromNineNothingIsShown() {
        setLocalTime(9, 5);
        storeAddress("Paris, France", 48.8566, 2.3522);
        HomeHelper.init(app);

        assertNull(screenOn());
    }
}
