package com.studio.weather.forecast.ui.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import backend.WeatherBackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.evernote.android.job.JobManager;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app with the back-end stand-in: MainActivity on a stored address, its drawer and Home. */
public abstract class ScreenTestBase {
    private static WeatherBackendServer server;

    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        server = WeatherBackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("weather.backend.url");
    }

    @Before
    public void setUpApp() throws Exception {
        // ButterKnife's click debounce is re-armed by a post that an earlier test's looper may drop.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        clearWorkEnqueuers();
        System.setProperty("weather.backend.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        AppSettings.setTemperatureUnit(app, "C");
    }

    @After
    public void tearDownApp() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Fetches still running release the container when they end; the next test opens it anew.
        Field users = AppContainer.class.getDeclaredField("users");
        users.setAccessible(true);
        await(() -> {
            try {
                return users.getInt(AppContainer.getInstance()) <= 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        AppContainer.getInstance().unregister(app);
        Thread.setDefaultUncaughtExceptionHandler(null);
        // android-job keeps its manager for the process; the next test's application makes its own.
        Field jobManager = JobManager.class.getDeclaredField("instance");
        jobManager.setAccessible(true);
        jobManager.set(null, null);
        clearWorkEnqueuers();
    }

    /** JobIntentService keeps each service's enqueuer for the process, with that test's job scheduler. */
    private static void clearWorkEnqueuers() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A click, then the main looper runs, which also re-arms ButterKnife's click debounce. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WeatherRepository repository() {
        return AppContainer.getInstance().getRepository();
    }

    protected long storeAddress(String name, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        repository().insertAddress(address);
        return address.getId();
    }

    /** Opens the app on a stored address and waits until Home shows it. */
    protected void launchHome(long addressId) throws InterruptedException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtra("ADDRESS_ID", addressId);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        String name = repository().getAddress(addressId).getAddressName();
        await(() -> name.equals(homeAddressName()));
    }

    /** Opens the drawer as a swipe would, running its slide frame by frame. */
    protected void openDrawer() {
        activity.openDrawer();
        settle();
    }

    protected void settle() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    protected boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END);
    }

    protected String homeAddressName() {
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null ? null
                : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        TextView name = home == null ? null : home.findViewById(R.id.tv_address_name);
        return name == null ? null : name.getText().toString();
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
