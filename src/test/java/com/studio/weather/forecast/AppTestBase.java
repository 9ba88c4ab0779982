/*
 * Base for the app's Robolectric tests. One back-end server is started per test class, and its URL
 * goes into the weather.backend.url system property before each test. Static state is reset by
 * reflection before and after every test. Subclasses launch MainActivity through its launcher
 * intent, drive the main looper with idle, settle and await, and put addresses into the repository
 * and fixes into the location manager. The teardown order matters: the activity is destroyed,
 * running holds on AppContainer are waited for, then the container is fully released, the crash
 * handler cleared and android-job's manager dropped.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.drawerlayout.widget.DrawerLayout;

import backend.WeatherBackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the tests: the back-end stand-in, the process-wide state each test leaves behind
 * (container, android-job, JobIntentService, ButterKnife, crash handler), and MainActivity on a stored
 * address with its drawer and Home.
 */
public abstract class AppTestBase {
    /** Nothing listens there, so every request fails at once. */
    private static final String DEAD_BACKEND = "http://127.0.0.1:1/";

    /**
     * Shared by every test of a class, since it is started and stopped in the class-level hooks.
     */
    protected static WeatherBackendServer server;

    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed, and the real address is read later through getBaseUrl.
        server = WeatherBackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the URL of a stopped server does not reach the tests of the next class.
        System.clearProperty("weather.backend.url");
    }

    @Before
    public void setUpApp() throws Exception {
        // ButterKnife's click debounce is re-armed by a post that an earlier test's looper may drop.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is the target object; true lets the first click of this
        // test through.
        enabled.setBoolean(null, true);
        // JobIntentService keeps each service's enqueuer for the process, with that test's job scheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Set before every test, because useDeadBackend may have changed it during the previous
        // one.
        System.setProperty("weather.backend.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        AppSettings.setTemperatureUnit(app, "C");
    }

    @After
    public void tearDownApp() throws Exception {
        try {
            if (controller != null) {
                // Runs the lifecycle to its end, so the activity's own releases happen before the
                // hold count is checked.
                controller.pause().stop().destroy();
            }
            // Lookups and fetches still running release the container when they end.
            await(() -> containerUsers() <= 1);
        } finally {
            // The application lets go of it too, so the next test opens its own database.
            releaseContainer(0);
            // BaseApplication installs the crash handler for the whole JVM; later tests must not exit it.
            Thread.setDefaultUncaughtExceptionHandler(null);
            // android-job keeps its manager for the process; the next test's application makes its own.
            Field jobManager = JobManager.class.getDeclaredField("instance");
            jobManager.setAccessible(true);
            jobManager.set(null, null);
        }
    }

    /**
     * Reads the private users counter of the AppContainer singleton; a missing field fails the
     * test with an AssertionError.
     */
    private static int containerUsers() {
        try {
            Field users = AppContainer.class.getDeclaredField("users");
            users.setAccessible(true);
            return users.getInt(AppContainer.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Releases the container until the given number of holds is left. */
    protected void releaseContainer(int holdsLeft) {
        // Each release drops one hold: three holds with holdsLeft 1 make two calls.
        while (containerUsers() > holdsLeft) {
            AppContainer.getInstance().release(app);
        }
    }

    protected static void useDeadBackend() {
        // Affects only requests whose URL is read after this call; setUpApp puts the server's URL
        // back for the next test.
        System.setProperty("weather.backend.url", DEAD_BACKEND);
    }

    protected static void idle() {
        // Runs only tasks that are already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // A 20-second wall-clock limit; each round moves the looper clock 50 ms and sleeps 5 ms,
        // so background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs a service's work as JobIntentService does, off the main thread, until it returns. */
    protected static void runWork(Runnable work) throws InterruptedException {
        // A plain thread, so its end can be watched through isAlive.
        Thread thread = new Thread(work);
        thread.start();
        await(() -> !thread.isAlive());
    }

    /** A click, then the main looper runs, which also re-arms ButterKnife's click debounce. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static WeatherRepository repository() {
        return AppContainer.getInstance().getRepository();
    }

    protected static long storeAddress(String name, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        repository().insertAddress(address);
        // The id is read back from the object that was inserted.
        return address.getId();
    }

    protected static Set<JobRequest> jobsForTag(String tag) {
        // android-job's process-wide manager; the teardown clears its instance, so each test sees
        // only its own requests.
        return JobManager.instance().getAllJobRequestsForTag(tag);
    }

    /**
     * True when work for the JobIntentService was handed to the job scheduler; takes it from there,
     * as the platform does when it starts the work.
     */
    protected boolean takeEnqueuedWork(Class<?> serviceClass) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(serviceClass.getName())) {
                // Cancelling removes the job, so a second call returns true only if another job
                // was queued for that service.
                scheduler.cancel(job.getId());
                return true;
            }
        }
        return false;
    }

    /** Gives the device a GPS fix at the place, with the permission to read it. */
    protected void giveLocationFix(double latitude, double longitude) {
        // Granted first, because LocationFetcher reads the last known fix and the platform checks
        // this permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Only the GPS provider gets the fix, which LocationFetcher asks first when high accuracy
        // is on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the app from its launcher intent, with the given extras. */
    protected MainActivity launch(Intent extras) {
        // Uses the manifest's launcher entry, as a real launch would; assertNotNull fails when the
        // package declares none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup runs create, start, post-create, resume and visible, leaving the activity on
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Opens the app on a stored address and waits until Home shows it. */
    protected void launchHome(long addressId) throws InterruptedException {
        launch(new Intent().putExtra("ADDRESS_ID", addressId));
        String name = repository().getAddress(addressId).getAddressName();
        // Home fills the name in after loading, so an address stored as "Paris" returns once
        // tv_address_name reads "Paris".
        await(() -> name.equals(homeAddressName()));
    }

    /** Opens the drawer as a swipe would, running its slide frame by frame. */
    protected void openDrawer() {
        // The drawer's slide only advances as the looper clock moves, hence the call to settle.
        activity.openDrawer();
        settle();
    }

    protected void settle() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // 60 frames of 16 ms, about one second of clock; computeScroll moves the drawer's scroller
        // one step per frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    protected String homeAddressName() {
        // The fragment is looked up in the container, and both a missing fragment and a fragment
        // without a view give null.
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null ? null
                : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        TextView name = home == null ? null : home.findViewById(R.id.tv_address_name);
        // Null at any step means Home is not showing yet; await then sees no match, because
        // name.equals(null) is false.
        return name == null ? null : name.getText().toString();
    }
}
