/*
 * Shared setup for the service tests: a local clock that can be moved, hand-written forecasts
 * stored for addresses, and the android-job jobs run as the platform would run them. Both the
 * java.util and Joda default zones are saved before each test and restored after, so setLocalTime
 * can move them freely within a test. Forecast text built by forecastJson and alertJson goes
 * through storeWeather into the repository. runJob and the notification helpers then let tests
 * trigger scheduled work and read what it posted.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.util.JsonUtils;

import java.util.Set;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;

/**
 * Shared set-up of the background tests: the local clock, stored forecasts, and running what the
 * platform would run (android-job jobs).
 */
public abstract class BackgroundTestBase extends AppTestBase {
    /**
     * Both zones are kept so that the restore undoes everything setLocalTime changes.
     */
    private TimeZone savedZone;
    private DateTimeZone savedJodaZone;

    @Before
    public void saveZones() {
        savedZone = TimeZone.getDefault();
        savedJodaZone = DateTimeZone.getDefault();
    }

    @After
    public void restoreZonesAndReleaseServiceHolds() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
        // The services run here are never destroyed, so what they took of the container is let go
        // here; the application keeps its hold.
        releaseContainer(1);
    }

    /** Moves the default time zone so that the local time now is hour:minute. */
    protected static void setLocalTime(int hour, int minute) {
        // Minutes past UTC midnight, from 0 to 1439.
        long utcMinute = (System.currentTimeMillis() / 60000L) % 1440L;
        // Java's % keeps the dividend's sign, hence the second modulo. Example: at UTC 22:30
        // (1350) with target 7:00 (420), 420 - 1350 = -930 becomes 510, which is GMT+08:30. At UTC
        // 10:00 with target 7:00, -180 becomes 1260.
        long offset = ((hour * 60L + minute - utcMinute) % 1440L + 1440L) % 1440L;
        // Folds the offset into -720..719 minutes, so 1260 becomes -180, which is GMT-03:00.
        if (offset >= 720) {
            offset -= 1440;
        }
        // Fits an int, since at most 719 minutes is 43,140,000 ms.
        int offsetMillis = (int) (offset * 60000L);
        // Locale.US keeps the digits ASCII in the custom GMT id.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offsetMillis));
    }

    /** Stores a forecast given in the back end's JSON form as the current weather of the address. */
    protected void storeWeather(long addressId, String json) {
        // An unparseable forecast fails here rather than later, when the stored entity is read.
        WeatherEntity entity = JsonUtils.fromJson(json, WeatherEntity.class);
        assertNotNull(entity);
        repository().saveCurrentWeather(addressId, entity);
    }

    /**
     * A forecast in the back end's form for now: currently (°F, precipitation type or null), two
     * hours with the next hour's chance of precipitation, today, and the given alerts (JSON array
     * items, times in seconds).
     */
    protected static String forecastJson(double temperature, String precipType, double nextHourChance, String... alerts) {
        long now = System.currentTimeMillis() / 1000L;
        // A null type leaves the key out entirely instead of writing it as null.
        String type = precipType == null ? "" : ",\"precipType\":\"" + precipType + "\"";
        String point = "\"icon\":\"rain\",\"summary\":\"Rain\",\"temperature\":" + temperature + type;
        // All points share the current time; the second hour is an hour later. The daily maximum
        // and minimum are the temperature plus and minus 5. For example, forecastJson(60, null, 0)
        // gives a current 60, a next-hour chance of 0, daily 65 and 55, and "alerts":[] because no
        // alerts were given.
        return "{\"latitude\":0,\"longitude\":0,\"timezone\":\"Etc/GMT\",\"offset\":0,"
                + "\"currently\":{\"time\":" + now + "," + point + ",\"precipProbability\":0.5},"
                + "\"hourly\":{\"data\":[{\"time\":" + now + "," + point + ",\"precipProbability\":0.5},"
                + "{\"time\":" + (now + 3600) + "," + point + ",\"precipProbability\":" + nextHourChance + "}]},"
                + "\"daily\":{\"data\":[{\"time\":" + now + ",\"icon\":\"rain\",\"summary\":\"Rain\","
                + "\"temperatureMax\":" + (temperature + 5) + ",\"temperatureMin\":" + (temperature - 5) + "}]},"
                + "\"alerts\":[" + String.join(",", alerts) + "]}";
    }

    protected static String alertJson(String title, long startSeconds, long expiresSeconds) {
        // The description is the title followed by " text"; time and expires are in seconds.
        return "{\"title\":\"" + title + "\",\"description\":\"" + title + " text\",\"uri\":\"\","
                + "\"time\":" + startSeconds + ",\"expires\":" + expiresSeconds + "}";
    }

    /** Runs a scheduled job the way the platform job service does when its time comes. */
    protected Job.Result runJob(String tag) {
        // Fails with the tag in its message when no job of that tag is scheduled.
        Set<JobRequest> requests = jobsForTag(tag);
        assertFalse("no job " + tag, requests.isEmpty());
        // Takes whichever request the set yields first, so it is meant for tags that have a single
        // job.
        JobRequest request = requests.iterator().next();
        // Runs the request in the test thread through android-job's common proxy and returns the
        // job's own result.
        return new JobProxy.Common(app, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
    }

    protected Notification notification(long id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids are built as longs by the tests, such as id + 1100, and narrowed to the int the
        // manager uses.
        return shadowOf(manager).getNotification((int) id);
    }

    protected void clearNotifications() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
