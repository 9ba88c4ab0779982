/*
 * Checks the home-screen widgets end to end under Robolectric. Each test saves addresses in the
 * repository and fetches their weather through WeatherFetcher. It then places a widget with the
 * shadow AppWidgetManager and reads the inflated view, taps its controls, or drives the backing
 * services and list factories directly. The shadow in the widgets field is taken afresh before
 * each test, and every helper that reads or taps a widget goes through it, so a widget has to be
 * created before its views can be looked up. Widget state is checked in two places: through
 * WidgetPrefs, and through the activities and services the shadow application records as started.
 */
package com.studio.weather.forecast.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.appwidgets.items.WidgetDailyService;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.services.WidgetService;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.widgets.WidgetSettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.weather.sdk.net.listener.WeatherListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;

import common.weather.sdk.network.fetcher.WeatherFetcher;

/**
 * Widgets placed through Robolectric's AppWidgetManager, with weather from the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTestBase {
    /**
     * Shadow of the application's AppWidgetManager. createWidget hands back the id that text, tap
     * and getViewFor take, and getViewFor returns the view as last drawn by the provider.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** A widget update takes the container and never lets go; the application keeps its hold. */
    @After
    public void releaseWidgetHolds() {
        releaseContainer(1);
    }

    /**
     * The save returns nothing used here, so the id is read back from getLastAddress, which
     * assumes the address just saved is the last one. The false flag keeps it an ordinary address;
     * passing true, as in the current-location test, makes the current-location entry instead.
     */
    private long saveAddress(String name, double latitude, double longitude) {
        repository().saveAddress(name, "VN", latitude, longitude, false);
        return repository().getLastAddress().getId();
    }

    private void fetchWeather(long addressId) throws InterruptedException {
        // A one-element array, because the anonymous listener cannot assign a local; await polls
        // it until onWeatherLoaded has run.
        boolean[] done = {false};
        Address address = repository().getAddress(addressId);
        new WeatherFetcher(app, new WeatherListener() {
            @Override public void onWeatherLoaded(String source, long id) {
                done[0] = true;
            }

            @Override public void onWeatherError(String source, long id) {
                // Any fetch error is turned into a failure, with the reporting source as the
                // message.
                throw new AssertionError(source);
            }
        }).fetch(address.getLatitude(), address.getLongitude(), addressId);
        await(() -> done[0]);
    }

    private String text(int appWidgetId, int viewId) {
        // Fails with a ClassCastException if viewId is not a TextView, and with a
        // NullPointerException if the current layout lacks it.
        return ((TextView) widgets.getViewFor(appWidgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Builds the expected text the way the widget is expected to show it: the stored current
     * temperature formatted by WeatherUtils, followed by the temp_c string. Assertions therefore
     * compare formatting paths rather than a fixed number. The address must already have weather,
     * or getCurrently fails.
     */
    private String temperature(long addressId) {
        return WeatherUtils.formatTemperature(app, repository().getAddress(addressId).getWeatherEntity()
                .getCurrently().getTemperature()) + app.getString(R.string.temp_c);
    }

    private void tap(int appWidgetId, int viewId) {
        // The view is looked up again on every call, because each widget update can replace the
        // whole view tree.
        click(widgets.getViewFor(appWidgetId).findViewById(viewId));
    }

    @Test
    public void widgetShowsItsAddressWeatherOrLocationNotFound() throws Exception {
        // No address exists yet, so the first widget falls back to the not-found label; the second
        // widget is only created after Hanoi has weather.
        int empty = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        assertEquals(app.getString(R.string.msg_alert_location_not_found),
                text(empty, R.id.lbl_location_not_found));

        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        fetchWeather(hanoi);
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        assertEquals("Hanoi", text(widget, R.id.tv_widget_address_name));
        assertEquals(temperature(hanoi), text(widget, R.id.tv_widget_temperature));
    }

    @Test
    public void nextAndPreviousMoveBetweenAddresses() throws Exception {
        // With two addresses the list wraps at both ends: next from Paris, the last one, returns
        // to Hanoi, and previous from Hanoi goes to Paris.
        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        long paris = saveAddress("Paris", 48.85, 2.35);
        fetchWeather(hanoi);
        fetchWeather(paris);
        int widget = widgets.createWidget(WidgetProvider_4x2.class, R.layout.view_widget_4x2);
        assertEquals("Hanoi", text(widget, R.id.tv_widget_address_name));

        tap(widget, R.id.iv_next_widget);
        assertEquals(paris, WidgetPrefs.getAddressId(app, widget));
        assertEquals("Paris", text(widget, R.id.tv_widget_address_name));
        tap(widget, R.id.iv_background_widget);
        // Tapping the background opens an activity carrying the address the widget shows now; the
        // default 0 only appears if the extra is missing.
        assertEquals(paris, shadowOf(app).getNextStartedActivity().getLongExtra("ADDRESS_ID", 0));
        tap(widget, R.id.iv_next_widget);
        assertEquals("Hanoi", text(widget, R.id.tv_widget_address_name));
        tap(widget, R.id.iv_previous_widget);
        assertEquals("Paris", text(widget, R.id.tv_widget_address_name));
    }

    @Test
    public void refreshShowsSpinnerThenFetchesAndRedraws() throws Exception {
        // Hanoi gets no weather before the refresh, so temperature() only has a value once
        // runRefreshWork has fetched it.
        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        Intent refresh = new Intent(app, WidgetProvider_4x1.class)
                .putExtra("appWidgetId", widget)
                .putExtra("com.storevn.weather.forecast.prp.WIDGET_ACTION",
                        "com.storevn.weather.forecast.prp.WIDGET_REFRESH");
        // The provider is called directly with the same extras its refresh button would send. The
        // refreshing flag must be set for the address before any work has run.
        new WidgetProvider_4x1().onReceive(app, refresh);
        assertTrue(WidgetPrefs.isRefreshing(app, hanoi));

        runRefreshWork(hanoi, widget);
        assertEquals(temperature(hanoi), text(widget, R.id.tv_widget_temperature));
        // Once the work finishes, the spinner view is hidden again along with the new temperature
        // being drawn.
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.iv_refresh_widget_animation)
                .getVisibility());
    }

    @Test
    public void refreshOfAnUnresolvedCurrentLocationEndsWhenItIsFound() throws Exception {
        // A current-location entry with an empty name and zero coordinates, flagged true. The
        // expected name is read from the repository only after the refresh work, since that work
        // is what gives the entry its name.
        repository().saveAddress("", "", 0, 0, true);
        long here = repository().getCurrentAddress().getId();
        fetchWeather(here);
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        runRefreshWork(here, widget);
        assertEquals(repository().getAddress(here).getAddressName(), text(widget, R.id.tv_widget_address_name));
    }

    /** Runs WidgetDataService's work for the address and widget until it returns. */
    private void runRefreshWork(long addressId, int widget) throws Exception {
        // onHandleWork is not public, so it is invoked reflectively. InvocationTargetException is
        // a ReflectiveOperationException, so an exception thrown by the work itself also surfaces
        // as an AssertionError and fails the test.
        WidgetDataService service = Robolectric.setupService(WidgetDataService.class);
        // The refresh key travels as an extra with an empty value, next to the address id and
        // widget id the service reads.
        Intent work = new Intent().putExtra("com.storevn.weather.forecast.prp.WIDGET_REFRESH", "")
                .putExtra("ADDRESS_ID", addressId).putExtra("appWidgetId", widget);
        Method onHandleWork = WidgetDataService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        runWork(() -> {
            try {
                onHandleWork.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void refreshTapKeepsTheShownWeather() throws Exception {
        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        fetchWeather(hanoi);
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // As on a device, a full update replaces the whole view rather than applying onto it.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // With views recreated on every update, an update that only set the spinner would blank
        // the name and temperature. The two assertions check that the refresh update still carries
        // them.
        tap(widget, R.id.iv_refresh_widget);
        assertTrue(WidgetPrefs.isRefreshing(app, hanoi));
        assertEquals("Hanoi", text(widget, R.id.tv_widget_address_name));
        assertEquals(temperature(hanoi), text(widget, R.id.tv_widget_temperature));
    }

    @Test
    public void largeWidgetBindsListsServedPageByPage() throws Exception {
        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        fetchWeather(hanoi);
        int widget = widgets.createWidget(WidgetProvider_5x4.class, R.layout.view_widget_5x4);
        // Placing the 5x4 widget stores a page size of six for both lists, and the factories are
        // expected to serve that many rows.
        assertEquals(6, WidgetPrefs.getItemCount(app, widget));
        AdapterView<?> hourlyList = widgets.getViewFor(widget).findViewById(R.id.widget_hourly_list);
        AdapterView<?> dailyList = widgets.getViewFor(widget).findViewById(R.id.widget_daily_list);
        assertEquals(R.id.widget_hourly_empty, hourlyList.getEmptyView().getId());
        assertEquals(R.id.widget_daily_empty, dailyList.getEmptyView().getId());

        Intent intent = new Intent().putExtra("appWidgetId", widget);
        RemoteViewsService.RemoteViewsFactory hourly = Robolectric.setupService(WidgetHourlyService.class)
                .onGetViewFactory(intent);
        // onCreate then onDataSetChanged, the order a host calls them, before rows are counted or
        // read.
        hourly.onCreate();
        hourly.onDataSetChanged();
        assertEquals(6, hourly.getCount());
        String firstHour = rowText(hourly.getViewAt(0), R.id.tv_item_widget_time);

        // Adding the widget's id to hourlyIndexes moves it to the next hourly page, so after a
        // data change the first row's time must differ from before.
        WidgetPrefs.hourlyIndexes.add(String.valueOf(widget));
        hourly.onDataSetChanged();
        assertTrue(!firstHour.equals(rowText(hourly.getViewAt(0), R.id.tv_item_widget_time)));

        RemoteViewsService.RemoteViewsFactory daily = Robolectric.setupService(WidgetDailyService.class)
                .onGetViewFactory(intent);
        daily.onCreate();
        daily.onDataSetChanged();
        assertEquals(6, daily.getCount());
    }

    private String rowText(RemoteViews row, int viewId) {
        // RemoteViews need a parent to inflate against; a throwaway FrameLayout serves, and only
        // the returned view is read.
        View view = row.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    @Test
    public void layoutFollowsStoredHeights() {
        WidgetProvider_4x1 provider = new WidgetProvider_4x1();
        // Each maximum height is matched with the layout it must select: 60 gives the base 4x1, 95
        // large, 110 xlarge and 140 xxlarge. The provider instance and widget id 1 are reused, and
        // getLayoutResId takes only a context, so it reads the height stored by the options
        // change.
        int[] heights = {60, 95, 110, 140};
        int[] layouts = {R.layout.view_widget_4x1, R.layout.view_widget_4x1_large,
                R.layout.view_widget_4x1_xlarge, R.layout.view_widget_4x1_xxlarge};
        for (int i = 0; i < heights.length; i++) {
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heights[i]);
            provider.onAppWidgetOptionsChanged(app, AppWidgetManager.getInstance(app), 1, options);
            assertEquals(layouts[i], provider.getLayoutResId(app));
        }
        // After the last, tallest height is stored, the medium-height check must hold.
        assertTrue(WidgetPrefs.isMediumHeightEnough(app));
    }

    @Test
    public void widgetSettingsDecideGearAndDateTap() throws Exception {
        long hanoi = saveAddress("Hanoi", 21.03, 105.85);
        fetchWeather(hanoi);
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // By default the gear is shown and a date tap opens the calendar app.
        assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.iv_widget_setting).getVisibility());
        tap(widget, R.id.tv_widget_date);
        assertTrue(shadowOf(app).getNextStartedActivity()
                .hasCategory(Intent.CATEGORY_APP_CALENDAR));

        WidgetSettingsActivity settings = Robolectric.setupActivity(WidgetSettingsActivity.class);
        settings.findViewById(R.id.switch_widget_settings_icon).performClick();
        settings.findViewById(R.id.switch_widget_open_calendar).performClick();
        // Idling the main looper lets the two switch changes reach the widget before it is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.iv_widget_setting).getVisibility());
        tap(widget, R.id.tv_widget_date);
        Intent started = shadowOf(app).getNextStartedActivity();
        // With the calendar option switched off, a date tap opens MainActivity on the widget's
        // address instead.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(hanoi, started.getLongExtra("ADDRESS_ID", 0));
    }

    @Test
    public void keepAliveServiceRunsWithWidgetsAndRedrawsThemEachMinute() {
        int widget = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // Placing the first widget must start the keep-alive WidgetService.
        assertEquals(WidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.setupService(WidgetService.class);
        // A time-tick broadcast, once the main looper has run, must lead to a widget update
        // broadcast. Only the first id in its array is compared; the action check comes first, so
        // other broadcasts never reach the array lookup.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                        && intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0] == widget));
    }
}
