/*
 * Checks each location chosen for rain and snow reminders and posts a notification when the next
 * hour's chance of precipitation reaches the user's threshold. onHandleWork initialises the shared
 * AppContainer, and startProcessing loads the location ids. processNext then takes one address at
 * a time from nextAddress: it notifies from the stored weather, starts a fetch, and the fetch
 * callback notifies again from fresh data before it moves on. addressIds and queueIndex hold the
 * queue that nextAddress and processNext share. isRuning is the flag the work thread waits on
 * until the queue runs out.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.AppContainer;
import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class RainSnowReminderService extends JobIntentService {

    /**
     * Set in onHandleWork; onDestroy releases it only when it was set.
     */
    private AppContainer dataManager;
    private List<Long> addressIds;
    /**
     * Incremented for every PendingIntent so each one has its own request code. Intents that
     * differ only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite the
     * ADDRESS_ID of an earlier notification.
     */
    private int requestCode = 0;
    private Context appContext;
    /**
     * Advanced inside the fetch callbacks as well as on the work thread; volatile makes each write
     * visible to the other threads.
     */
    private volatile int queueIndex = 0;
    /**
     * Cleared by processNext when the queue is exhausted. onHandleWork spins on it, and volatile
     * lets the spinning thread see that write.
     */
    private volatile boolean isRuning = false;

    public static void enqueue(Context context, Intent work) {
        // 11 is the job id JobIntentService uses for this service's work.
        JobIntentService.enqueueWork(context, RainSnowReminderService.class, 11, work);
    }

    /**
     * Returns the address at queueIndex and always advances the index in finally, even when the
     * lookup returns null or throws. With no locations chosen, the first call falls back to the
     * first stored address, so an empty setting still checks one place. Example with ids [5, 9]:
     * the calls return address 5, then address 9, then null, and queueIndex ends at 3.
     */
    private Address nextAddress() {
        try {
            if (addressIds.isEmpty() && queueIndex == 0) {
                return dataManager.getRepository().getAddresses().get(0);
            } else {
                if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
                    return dataManager.getRepository().getAddress(addressIds.get(queueIndex));
                }
                // Reached when the list is exhausted, or when it is empty and the fallback has
                // already been used (queueIndex 1 or more).
                return null;
            }
        } catch (Exception e) {
            // An empty repository makes get(0) throw; that case ends here and yields null.
            Logger.error(e);
            return null;
        } finally {
            queueIndex++;
        }
    }

    private void processNext() {
        Address addr = nextAddress();
        if (addr != null) {
            // Notifying from stored weather first means a reminder can appear even if the fetch
            // below fails. A later notify for the same address replaces it, because the
            // notification id is the same.
            notifyPrecipitation(addr);
            new WeatherFetcher(this, new WeatherListener() {
                @Override
                public void onWeatherLoaded(String source, long addressId) {
                    // The address is read again by id so the check uses the weather the fetch has
                    // just stored.
                    notifyPrecipitation(dataManager.getRepository().getAddress(addressId));
                    // Because the next step starts only from these callbacks, fetches run one
                    // address at a time.
                    processNext();
                }

                @Override
                public void onWeatherError(String source, long addressId) {
                    processNext();
                }
            }).fetch(addr.getLatitude(), addr.getLongitude(), addr.getId());
        } else {
            // A null address in the middle of the list, from an id that no longer resolves, is
            // skipped by recursing. Only an exhausted queue ends the run.
            if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
                processNext();
            } else {
                isRuning = false;
            }
        }
    }

    private void showNotification(Address addr, String title, String content, int icon) {
        // processNext can pass the result of a lookup by id, which may be null.
        if (addr == null) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ADDRESS_ID", addr.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "weather_reminder")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setGroup("GROUP_KEY_REMINDER_NOTIFICATIONS");
        }

        Notification notification = builder.build();
        // The assignment replaces any flags the builder set and leaves only auto-cancel, so
        // tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // On O and later a notification is shown only on a registered channel, so the channel
        // matching the builder's id is created first with high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "weather_reminder",
                    getString(R.string.lbl_jacket_umbrella_reminder),
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        // one notification per address, offset to keep clear of other notification ids
        manager.notify((int) (addr.getId() + 1300L), notification);
    }

    private void startProcessing() {
        // The ids are read fresh from settings on each run, and queueIndex is reset so nextAddress
        // starts at the first id.
        addressIds = AppSettings.getRainSnowAlarmLocations(appContext);
        queueIndex = 0;
        processNext();
    }

    /**
     * Posts a reminder only when current conditions report a precipitation type and the hourly
     * entry at index 1 has a chance at or above the threshold from settings. Example: a
     * probability of 0.347 rounds to 35; a threshold of "30" posts the notification and "40" does
     * not.
     */
    private void notifyPrecipitation(Address addr) {
        if (addr != null && addr.getWeatherEntity() != null) {
            WeatherEntity weatherEntity = addr.getWeatherEntity();
            if (weatherEntity == null) {
                return;
            }
            Currently currently = weatherEntity.getCurrently();
            if (currently == null) {
                return;
            }

            // Without a current precipitation type there is no reminder, whatever the hourly
            // chance.
            if (TextUtils.isEmpty(currently.getPrecipType())) {
                return;

            }

            try {
                // Index 1 is the second hourly entry. Fewer than two entries throws, the catch
                // below handles it, and nothing is posted.
                DataHour dataHour = weatherEntity.getHourly().getData().get(1);
                int chance = (int) Math.round(dataHour.getPrecipProbability() * 100.0);
                StringBuilder title = new StringBuilder();
                StringBuilder content = new StringBuilder();
                // The threshold is stored as a string. A value that does not parse throws
                // NumberFormatException, which the catch below also handles.
                if (chance >= Integer.parseInt(AppSettings.getRainSnowChanceOfPrecipitation(appContext))) {
                    String chanceText = getString(R.string.lbl_chance_of_rain);
                    // Any type other than "snow" keeps the rain wording.
                    if (dataHour.getPrecipType().equals("snow")) {
                        chanceText = getString(R.string.lbl_chance_of_snow);
                    }

                    String format = "HH:mm";
                    if (AppSettings.is12HourFormat(appContext)) {
                        format = "hh a";
                    }
                    title.append(WidgetServiceUtils.getPrecipSummary(appContext, dataHour.getPrecipType())).append(" ").append(getString(R.string.lbl_alert_for)).append(" ").append(addr.getAddressName());
                    // The hour's time is in seconds, hence the multiplication by 1000. It is
                    // formatted with the offset taken from weatherEntity.
                    content.append(WidgetServiceUtils.getPrecipSummary(appContext, dataHour.getPrecipType())).append(" ").append(this.getString(R.string.lbl_possible_at)).append(" ").append(DateFormatUtils.formatTime(dataHour.getTime() * 1000L, WidgetServiceUtils.getOffsetMillis(weatherEntity), format))
                            .append(", ").append(chanceText.toLowerCase()).append(" ").append(getString(R.string.lbl_is)).append(" ").append(chance).append(getString(R.string.unit_percent)).append(".");
                    showNotification(addr,
                            title.toString(),
                            content.toString(),
                            R.drawable.ic_umbrella);
                }
            } catch (Exception e) {
                // A failure here only skips the reminder for this address; the queue carries on.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // getString in this service then resolves through the context returned by
        // ContextUtils.applyLocale.
        super.attachBaseContext(ContextUtils.applyLocale(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void onDestroy() {
        if (dataManager != null) {
            dataManager.release(appContext);
        }
        Logger.debug("Destroy RainSnowReminderService");
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent work) {
        // Must run before getRepository is read. With no repository the work returns at once and
        // nothing is posted.
        AppContainer.getInstance().init(appContext);
        dataManager = AppContainer.getInstance();
        if (dataManager.getRepository() == null) {
            return;
        }
        isRuning = true;
        startProcessing();
        // keep the work alive until the asynchronous queue has been processed
        while (isRuning) {

        }
    }

}
