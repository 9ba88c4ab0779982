/*
 * Exercises Home and the screens it opens, using weather the repository holds for stored
 * addresses. openHome launches on an address and waits for the daily card, the current temperature
 * and the radar preview. Tests then click through to the daily list, a day's hours, the graphs and
 * the radar. Helpers read views from the activity or a fragment's own view, count adapter rows and
 * read the stored forecast. That forecast is in Fahrenheit and is compared through
 * WeatherUtils.fahrenheitToCelsius whenever Celsius is shown. Every asynchronous step is awaited
 * by polling, so assertions never read a half-filled screen.
 */
package com.studio.weather.forecast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.views.graphs.BarChartTemperatureFragment;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherDailyAdapter;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherLineChartFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home and the screens it opens, on weather the back-end stand-in computes. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTestBase {
    /**
     * Used both to store Paris and to build the expected radar URL, so the two always agree.
     */
    private static final double PARIS_LAT = 48.8566;
    private static final double PARIS_LON = 2.3522;

    /** Opens the app on an address and waits until Home shows its weather cards. */
    private HomeFragment openHome(long addressId) throws InterruptedException {
        launchHome(addressId);
        // isShown needs the view and all its ancestors to be visible, so this waits until the
        // cards are really on screen, not just inflated.
        await(() -> shown(R.id.rv_daily_subview) && shown(R.id.tv_details_temperature) && shown(R.id.wv_radar_preview));
        // Home lives in the activity's fragment_container, and its detail screens live in Home's
        // child fragment manager.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A click, then the main looper runs, which also re-arms ButterKnife's click debounce. */
    private void click(int id) {
        click(activity.findViewById(id));
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // A view that does not exist yet counts as not shown, so await can poll before the layout
        // is inflated.
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException where the caller
     * assigns the result.
     */
    private static <T extends Fragment> T find(FragmentManager manager, int containerId) {
        @SuppressWarnings("unchecked")
        T fragment = (T) manager.findFragmentById(containerId);
        return fragment;
    }

    private static int rows(Fragment fragment, int recyclerId) {
        RecyclerView list = fragment.getView().findViewById(recyclerId);
        // A list without an adapter counts as zero rows, so waits can poll before the adapter is
        // set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String lastUrl(WebView webView) {
        // The shadow records the last URL given to loadUrl, including javascript: calls, which is
        // how the radar tests see commands sent to the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static List<DataDay> days(long addressId) {
        // Daily entries of the address's stored forecast; index 0 is today, which the graphs leave
        // out.
        return repository().getAddress(addressId).getWeatherEntity().getDaily().getData();
    }

    /** Opens the graphs screen from Home and returns the manager of its charts. */
    private FragmentManager openGraphs(HomeFragment home) throws InterruptedException {
        click(R.id.iv_graph_ico);
        // Graphs replace the detail container in Home's child manager, and their charts sit one
        // level deeper, in GraphsFragment's own child manager.
        await(() -> home.getChildFragmentManager().findFragmentById(R.id.fr_fragment_detail) instanceof GraphsFragment);
        return home.getChildFragmentManager().findFragmentById(R.id.fr_fragment_detail).getChildFragmentManager();
    }

    private void openRadar() throws InterruptedException {
        click(R.id.view_radar_preview_cover);
        // The radar is a separate fragment in the activity's manager, outside Home's detail
        // container.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar) != null && shown(R.id.wv_radar));
    }

    @Test
    public void homeShowsTheAddressInTheStoredUnitAndFollowsASelection() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        long tokyo = storeAddress("Tokyo, Japan", 35.6895, 139.6917);
        HomeFragment home = openHome(paris);

        double temperature = repository().getAddress(paris).getWeatherEntity().getCurrently().getTemperature();
        assertEquals("Paris, France", text(home, R.id.tv_address_name));
        // No unit is set, and Home shows Celsius, so the stored Fahrenheit value is converted and
        // compared in its String.valueOf form.
        assertEquals(String.valueOf(WeatherUtils.fahrenheitToCelsius(temperature)), text(R.id.tv_details_temperature));
        assertEquals(activity.getString(R.string.temp_c), text(R.id.tv_details_temperature_unit));

        // Selects Tokyo through the posted event. The wait covers the new name, Tokyo's fetched
        // weather and the recomputed temperature, which can arrive in any order.
        WeatherUtils.postAddressSelected(tokyo);
        await(() -> "Tokyo, Japan".equals(text(home, R.id.tv_address_name))
                && repository().getAddress(tokyo).getWeatherEntity() != null && shown(R.id.tv_details_temperature)
                && text(R.id.tv_details_temperature).equals(String.valueOf(WeatherUtils.fahrenheitToCelsius(
                repository().getAddress(tokyo).getWeatherEntity().getCurrently().getTemperature()))));

        // a unit change shows the same address again in the new unit
        AppSettings.setTemperatureUnit(app, "F");
        double fahrenheit = repository().getAddress(tokyo).getWeatherEntity().getCurrently().getTemperature();
        // In Fahrenheit the stored value is shown rounded, so 71.6 reads as 72.
        await(() -> text(R.id.tv_details_temperature).equals(String.valueOf(Math.round(fahrenheit))));
        assertEquals(activity.getString(R.string.temp_f), text(R.id.tv_details_temperature_unit));
    }

    @Test
    public void aDayOnHomeOpensItsHoursFetchedForThatDay() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        HomeFragment home = openHome(paris);
        // The third day is taken rather than today, so the hourly screen needs hours fetched for
        // that day's time.
        DataDay day = days(paris).get(2);

        RecyclerView dailyCard = activity.findViewById(R.id.rv_daily_subview);
        // At least three rows must be laid out before the third one can be clicked.
        await(() -> dailyCard.getChildCount() > 2);
        click(dailyCard.getChildAt(2));

        // Waits for the screen switch, the repository entry for the day's time and rows in the
        // hourly list, since these arrive separately.
        await(() -> home.getChildFragmentManager().findFragmentById(R.id.fr_fragment_detail) instanceof HourlyFragment
                && repository().getWeatherAtTime(paris, day.getTime()) != null
                && rows(find(home.getChildFragmentManager(), R.id.fr_fragment_detail), R.id.rv_hourly_daily) > 0);
        WeatherEntity forDay = repository().getWeatherAtTime(paris, day.getTime());
        HourlyFragment hours = find(home.getChildFragmentManager(), R.id.fr_fragment_detail);
        assertEquals(forDay.getHourly().getData().size(), rows(hours, R.id.rv_hourly_daily));
        RecyclerView hourList = hours.getView().findViewById(R.id.rv_hourly_daily);
        TextView humidity = hourList.getChildAt(0).findViewById(R.id.tv_humidity);
        // Humidity is stored as a fraction and shown as a rounded percent, so 0.734 becomes 73%.
        assertEquals(Math.round(forDay.getHourly().getData().get(0).getHumidity() * 100.0) + "%",
                humidity.getText().toString());
    }

    @Test
    public void theDailyScreenListsTheDaysAndOpensOne() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        HomeFragment home = openHome(paris);
        FragmentManager detail = home.getChildFragmentManager();

        click(R.id.tv_daily_subview_more);
        await(() -> detail.findFragmentById(R.id.fr_fragment_detail) instanceof DailyFragment);
        DailyFragment daily = find(detail, R.id.fr_fragment_detail);
        // One row per stored day, today included.
        assertEquals(days(paris).size(), rows(daily, R.id.rv_hourly_daily));

        RecyclerView list = daily.getView().findViewById(R.id.rv_hourly_daily);
        await(() -> list.getChildCount() > 1);
        click(list.getChildAt(1));
        await(() -> detail.findFragmentById(R.id.fr_fragment_detail) instanceof HourlyFragment);
        // The opened hours screen carries the clicked day's time in its time argument.
        assertEquals(days(paris).get(1).getTime(),
                detail.findFragmentById(R.id.fr_fragment_detail).getArguments().getLong("time"));
    }

    @Test
    public void theGraphsShowTheWeekWithoutTodayBarsInCelsiusAndOneLineEntryPerDay() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        FragmentManager charts = openGraphs(openHome(paris));
        List<DataDay> days = days(paris);

        BarChartTemperatureFragment bars = find(charts, R.id.frame_contain_graph_temperature);
        RecyclerView barList = bars.getView().findViewById(R.id.rvGraphTemperature);
        // One bar per day after today, so eight stored days give seven bars. Bar i therefore
        // matches day i + 1.
        await(() -> barList.getChildCount() == days.size() - 1);
        for (int i = 0; i < barList.getChildCount(); i++) {
            View bar = barList.getChildAt(i);
            DataDay day = days.get(i + 1);
            assertEquals(String.valueOf(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())),
                    ((TextView) bar.findViewById(R.id.tv_temp_max)).getText().toString());
            assertEquals(String.valueOf(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())),
                    ((TextView) bar.findViewById(R.id.tv_temp_min)).getText().toString());
            // the span reaches down to the week's lowest minimum, so no bar is negative
            assertTrue(bar.findViewById(R.id.iv_chart_item_daily).getLayoutParams().height >= 0);
        }

        WeatherLineChartFragment wind = find(charts, R.id.frame_contain_graph_wind);
        List<Entry> entries = ((LineChart) wind.getView().findViewById(R.id.lineChart)).getData()
                .getDataSets().get(0).getValues();
        // The wind line also skips today, so entry i matches day i + 1, compared as a float within
        // 0.001.
        assertEquals(days.size() - 1, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            assertEquals((float) days.get(i + 1).getWindSpeed(), entries.get(i).getY(), 0.001f);
        }
    }

    @Test
    public void theTemperatureChartFollowsAChangedForecastWithItsDays() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        FragmentManager charts = openGraphs(openHome(paris));
        BarChartTemperatureFragment bars = find(charts, R.id.frame_contain_graph_temperature);
        RecyclerView barList = bars.getView().findViewById(R.id.rvGraphTemperature);
        await(() -> barList.getChildCount() == days(paris).size() - 1);

        // five days, the second a frosty one (0 °C to 2 °C) among mild ones (9 °C to 16 °C)
        WeatherEntity weather = repository().getAddress(paris).getWeatherEntity();
        // The stored entity is edited in place and then saved, so the chart can only see the
        // change through the save.
        List<DataDay> week = weather.getDaily().getData();
        // Keeps the first five days, which gives four bars once today is left out.
        week.subList(5, week.size()).clear();
        for (int i = 0; i < week.size(); i++) {
            week.get(i).setTemperatureMin(i == 1 ? 32 : 48.2);
            week.get(i).setTemperatureMax(i == 1 ? 35.6 : 60.8);
        }
        // read before the save, which clears the stored parts first
        weather.getCurrently();
        repository().saveCurrentWeather(paris, weather);
        // Four bars show that the chart was rebuilt from the saved five-day forecast.
        await(() -> barList.getChildCount() == 4);
        // the frosty day's bar is not negative, and the day list follows the forecast
        for (int i = 0; i < 4; i++) {
            assertTrue(barList.getChildAt(i).findViewById(R.id.iv_chart_item_daily).getLayoutParams().height >= 0);
        }
        // The day-name row is refreshed through updateAddressId and a looper run, and must then
        // list the same four days.
        bars.updateAddressId(paris);
        idle();
        assertEquals(4, rows(bars, R.id.rvDay));

        // an empty day list takes a width without dividing by zero
        new WeatherDailyAdapter(activity, new ArrayList<>(), null, true).setTotalWidth(700);
    }

    @Test
    public void homeRecreatedWhileADaysHoursLoadShowsTheWeatherAndTheHoursAgain() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        HomeFragment home = openHome(paris);
        DataDay day = days(paris).get(2);
        // Calls the day handler directly, and the pending transaction is executed so the hourly
        // screen is in place before Home loses its view.
        home.onDayClicked(day);
        home.getChildFragmentManager().executePendingTransactions();

        // the hours arrive while Home has no view, and no failure is reported
        FragmentManager screens = activity.getSupportFragmentManager();
        // commitNow detaches at once, which destroys Home's view while the fetch for the day is
        // still running.
        screens.beginTransaction().detach(home).commitNow();
        await(() -> repository().getWeatherAtTime(paris, day.getTime()) != null);
        idle();
        assertNotEquals(activity.getString(R.string.msg_alert_get_weather_data_failed), ShadowToast.getTextOfLatestToast());
        // Reattaching recreates the view. The same wait as openHome follows, and then the hourly
        // screen must list that day's hours again.
        screens.beginTransaction().attach(home).commitNow();

        await(() -> shown(R.id.rv_daily_subview) && shown(R.id.tv_details_temperature) && shown(R.id.wv_radar_preview));
        HourlyFragment hours = find(home.getChildFragmentManager(), R.id.fr_fragment_detail);
        assertEquals(repository().getWeatherAtTime(paris, day.getTime()).getHourly().getData().size(),
                rows(hours, R.id.rv_hourly_daily));
    }

    @Test
    public void theRadarLoadsThePageAtTheAddressAndSendsTheChosenLayer() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        openHome(paris);
        // Expected prefix from the remote-config radar domain and the same coordinates; anything
        // after it is not checked.
        String page = RemoteConfigManager.getInstance().getRadarDomain() + "?lat=" + PARIS_LAT + "&lon=" + PARIS_LON;
        assertTrue(lastUrl(activity.findViewById(R.id.wv_radar_preview)).startsWith(page));

        openRadar();
        WebView radar = activity.findViewById(R.id.wv_radar);
        // The full radar adds an overlay parameter after the coordinates.
        assertTrue(lastUrl(radar).startsWith(page + "&overlay="));
        assertEquals("Paris, France", text(R.id.tv_radar_address_name));

        click(R.id.iv_radar_layers);
        RecyclerView layers = activity.findViewById(R.id.rv_radar_layers);
        // All eight layer rows must be laid out before one is clicked.
        await(() -> layers.getChildCount() == 8);
        // the third row is the temperature layer
        click(layers.getChildAt(2).findViewById(R.id.item_view));

        assertEquals("TEMPERATURE", AppSettings.getRadarLayerType(app));
        // Choosing a layer both stores the type and sends a javascript: call to the loaded page,
        // with the Celsius metric because the unit was never changed.
        assertEquals("javascript:W.overlays.temp.setMetric('°C')", lastUrl(radar));
    }

    @Test
    public void radarNextAndPreviousWrapAroundTheAddresses() throws Exception {
        storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        storeAddress("Tokyo, Japan", 35.6895, 139.6917);
        long last = storeAddress("Lima, Peru", -12.0464, -77.0428);
        openHome(last);
        // the start adds the current location (by IP here), which heads the list
        await(() -> repository().getCurrentAddress() != null);
        openRadar();
        WebView radar = activity.findViewById(R.id.wv_radar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_radar_next).getVisibility());

        // The current location heads the list, so index 0 is the address that next wraps to from
        // Lima, the last one stored.
        Address first = repository().getAddresses().get(0);
        // Next from the last entry wraps to the first and moves the map with a javascript: setView
        // call instead of loading a new page.
        click(R.id.iv_radar_next);
        assertEquals(first.getAddressName(), text(R.id.tv_radar_address_name));
        assertEquals("javascript:W.maps.setView([" + first.getLatitude() + "," + first.getLongitude() + "])", lastUrl(radar));

        // Previous from the first entry wraps back to the last, Lima.
        click(R.id.iv_radar_previous);
        assertEquals("Lima, Peru", text(R.id.tv_radar_address_name));
    }

    @Test
    public void whenTheBackEndFailsADayShowsItsToastAndHomeItsErrorView() throws Exception {
        long paris = storeAddress("Paris, France", PARIS_LAT, PARIS_LON);
        long lima = storeAddress("Lima, Peru", -12.0464, -77.0428);
        HomeFragment home = openHome(paris);
        // Home is opened before useDeadBackend, so only the fetches that follow are affected.
        useDeadBackend();

        home.onDayClicked(days(paris).get(3));
        // A day's hours that cannot be fetched are reported with a toast, while Home keeps its
        // current view.
        await(() -> activity.getString(R.string.msg_alert_get_weather_data_failed).equals(ShadowToast.getTextOfLatestToast()));

        // an address without weather cannot be fetched either
        WeatherUtils.postAddressSelected(lima);
        View error = home.getView().findViewById(R.id.rl_error);
        // The error view replaces the weather container while the address name stays visible above
        // it.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Lima, Peru", text(home, R.id.tv_address_name));
        assertEquals(View.GONE, home.getView().findViewById(R.id.container_weather_data).getVisibility());
        assertEquals("Could not get weather data.", text(home, R.id.tv_error));
        // The error view must also carry an icon drawable.
        assertNotNull(((ImageView) home.getView().findViewById(R.id.iv_error)).getDrawable());
    }
}
