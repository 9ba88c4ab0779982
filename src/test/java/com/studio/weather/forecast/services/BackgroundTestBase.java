package com.studio.weather.forecast.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import backend.WeatherBackendServer;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;
import com.weather.sdk.util.JsonUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the background tests: the back-end stand-in, the store, the local clock, and
 * running what the platform would run (android-job jobs, JobIntentService work).
 */
public abstract class BackgroundTestBase {
    /** Nothing listens there, so every request fails at once. */
    protected static final String DEAD_BACKEND = "http://127.0.0.1:1/";

    private static WeatherBackendServer server;

    protected Application context;
    protected WeatherRepository repository;
    private TimeZone savedZone;
    private DateTimeZone savedJodaZone;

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
    public void setUpStore() {
        System.setProperty("weather.backend.url", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        AppContainer.getInstance().init(context);
        repository = AppContainer.getInstance().getRepository();
        savedZone = TimeZone.getDefault();
        savedJodaZone = DateTimeZone.getDefault();
    }

    @After
    public void tearDownStore() throws Exception {
        AppContainer.getInstance().release(context);
        // What the platform does when the app's process ends: the application lets go of the
        // store, and android-job starts again with the next application.
        context.onTerminate();
        Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    protected static void useDeadBackend() {
        System.setProperty("weather.backend.url", DEAD_BACKEND);
    }

    /** Moves the default time zone so that the local time now is hour:minute. */
    protected static void setLocalTime(int hour, int minute) {
        long utcMinute = (System.currentTimeMillis() / 60000L) % 1440L;
        long offset = ((hour * 60L + minute - utcMinute) % 1440L + 1440L) % 1440L;
        if (offset >= 720) {
            offset -= 1440;
        }
        int offsetMillis = (int) (offset * 60000L);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offsetMillis));
    }

    protected long storeAddress(String name, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        repository.insertAddress(address);
        return address.getId();
    }

    /** Stores a forecast given in the back end's JSON form as the current weather of the address. */
    protected void storeWeather(long addressId, String json) {
        WeatherEntity entity = JsonUtils.fromJson(json, WeatherEntity.class);
        assertNotNull(entity);
        repository.saveCurrentWeather(addressId, entity);
    }

    /**
     * A forecast in the back end's form for now: currently (°F, precipitation type or null), two
     * hours with the next hour's chance of precipitation, today, and the given alerts (JSON array
     * items, times in seconds).
     */
    protected static String forecastJson(double temperature, String precipType, double nextHourChance, String... alerts) {
        long now = System.currentTimeMillis() / 1000L;
        String type = precipType == null ? "" : ",\"precipType\":\"" + precipType + "\"";
        String point = "\"icon\":\"rain\",\"summary\":\"Rain\",\"temperature\":" + temperature + type;
        return "{\"latitude\":0,\"longitude\":0,\"timezone\":\"Etc/GMT\",\"offset\":0,"
                + "\"currently\":{\"time\":" + now + "," + point + ",\"precipProbability\":0.5},"
                + "\"hourly\":{\"data\":[{\"time\":" + now + "," + point + ",\"precipProbability\":0.5},"
                + "{\"time\":" + (now + 3600) + "," + point + ",\"precipProbability\":" + nextHourChance + "}]},"
                + "\"daily\":{\"data\":[{\"time\":" + now + ",\"icon\":\"rain\",\"summary\":\"Rain\","
                + "\"temperatureMax\":" + (temperature + 5) + ",\"temperatureMin\":" + (temperature - 5) + "}]},"
                + "\"alerts\":[" + String.join(",", alerts) + "]}";
    }

    protected static String alertJson(String title, long startSeconds, long expiresSeconds) {
        return "{\"title\":\"" + title + "\",\"description\":\"" + title + " text\",\"uri\":\"\","
                + "\"time\":" + startSeconds + ",\"expires\":" + expiresSeconds + "}";
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs a service's work as JobIntentService does, off the main thread, until it returns. */
    protected static void runWork(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        await(() -> !thread.isAlive());
    }

    protected Set<JobRequest> jobsForTag(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag);
    }

    /** Runs a scheduled job the way the platform job service does when its time comes. */
    protected Job.Result runJob(String tag) {
        Set<JobRequest> requests = jobsForTag(tag);
        assertFalse("no job " + tag, requests.isEmpty());
        JobRequest request = requests.iterator().next();
        return new JobProxy.Common(context, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
    }

    /**
     * True when work for the JobIntentService was handed to the job scheduler; takes it from there,
     * as the platform does when it starts the work.
     */
    protected boolean takeEnqueuedWork(Class<?> serviceClass) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(serviceClass.getName())) {
                scheduler.cancel(job.getId());
                return true;
            }
        }
        return false;
    }

    protected Notification notification(long id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification((int) id);
    }

    protected void clearNotifications() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
