/*
 * Sends the morning or afternoon weather notification once per slot, when the job runs within two
 * minutes of the configured time. onHandleWork checks this, records the slot as sent, then walks
 * the chosen notification locations, or the first address when none are chosen: for each it shows
 * cached weather, fetches fresh weather and, on success, shows it again before moving on. The
 * sending flag links this callback chain to onHandleWork, which loops until the chain clears it.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import common.utils.Logger;
import lib.utils.ToastUtils2;
import com.weather.sdk.AppContainer;
import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.DailyTime;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.notification.DailyNotificationHelper;
import com.studio.weathersdk.models.Address;

import java.util.List;

public class DailyNotificationService extends JobIntentService {

	private AppContainer dataManager;
	private Context context;
	private List<Long> addressIds;
	/**
	 * Index of the next entry in addressIds; nextAddress advances it on every call, failures
	 * included.
	 */
	private volatile int queueIndex = 0;
	/**
	 * Volatile so the waiting loop in onHandleWork sees the change made in sendNextNotification.
	 */
	private volatile boolean sending = false;

	private long toMillis(int hours, int minutes) {
		// int arithmetic suffices for a time of day: 23 hours is 82,800,000 ms, below the int
		// limit.
		final long hourInMillis = hours * 60 * 60 * 1000;
		final long minuteInMillis = minutes * 60 * 1000;
		return hourInMillis + minuteInMillis;
	}

	private DailyTime getCurrentTimeSlot() {
		final long time = System.currentTimeMillis();
		// Hours 12 to 23 pick the afternoon time, 0 to 11 the morning one.
		if (Integer.parseInt(ToastUtils2.formatDate(time, "HH")) >= 12) {
			return AppSettings.getAfternoonNotificationTime(context);
		} else {
			return AppSettings.getMorningNotificationTime(context);
		}
	}

	private String formatSlotKey(DailyTime timeSlot) {
		// Hours and minutes are not zero-padded, so 7:05 gives "7:5"; the key only has to match
		// the one stored earlier the same day.
		return (ToastUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + " " + timeSlot.hours + ":" + timeSlot.minutes).trim();
	}

	private Address nextAddress() {
		Address address;
		try {
			Logger.debug("queue: " + queueIndex);
			// With no chosen locations one notification goes out, for the first repository
			// address; an empty repository throws, which is logged and yields null.
			if (addressIds.isEmpty() && queueIndex == 0) {
				// no saved locations: use the first address
				address = dataManager.getRepository().getAddresses().get(0);
			} else if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
				// pick next address in queue
				address = dataManager.getRepository().getAddress(addressIds.get(queueIndex));
			} else {
				// queue exhausted
				return null;
			}
		} catch (Exception e) {
			Logger.error(e);
			return null;
		} finally {
			// The increment runs even on early return or exception, so a failing entry is skipped
			// rather than retried.
			queueIndex++;
		}
		return address;
	}

	private void sendNextNotification() {
		final Address address = nextAddress();
		// The notification id is the address id plus 1100, cast to int, so each address keeps its
		// own notification.
		if (address != null) {
			// display old weather entity if available
			DailyNotificationHelper.showDailyNotification(context, (int) (address.getId() + 1100), address);
			// fetch weather for the address and show it
			new WeatherFetcher(this,
					new WeatherListener() {
						@Override
						public void onWeatherError(String requestPoint, long requestAddress) {
							// A failed fetch leaves the cached notification as shown and moves on.
							sendNextNotification();
						}

						@Override
						public void onWeatherLoaded(String requestPoint, long requestAddress) {
							DailyNotificationHelper.showDailyNotification(context, (int) (address.getId() + 1100), address);
							sendNextNotification();
						}
					}
					).fetch(address.getLatitude(), address.getLongitude(), address.getId());
		} else if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
			// A null address while entries remain means that id could not be loaded; the chain
			// skips to the next one.
			sendNextNotification();
		} else {
			sending = false;
		}
	}

	private void loadQueue() {
		addressIds = AppSettings.getDailyNotificationLocations(context);
		sendNextNotification();
	}

	private boolean isNotificationDue() {
		final long timestamp = System.currentTimeMillis();

		final int currentHour = Integer.parseInt(ToastUtils2.formatDate(timestamp, "HH"));
		final int currentMinute = Integer.parseInt(ToastUtils2.formatDate(timestamp, "mm"));

		final DailyTime timeSlot = getCurrentTimeSlot();

		final String slotKey = formatSlotKey(timeSlot);
		final String lastSentSlot = AppSettings.getDailyNotificationFlag(context);

		// Times are compared within the day: a 7:30 slot with the clock at 7:31 gives 60,000 ms
		// and is due unless its key is already stored.
		long diff = Math.abs(toMillis(timeSlot.hours, timeSlot.minutes) - toMillis(currentHour, currentMinute));

		// send once per slot, within two minutes of the configured time
		return !TextUtils.equals(slotKey, lastSentSlot) && diff >= 0 && diff <= 2 * 60 * 1000;
	}

	public static void enqueueWork(Context context, Intent intent) {
		enqueueWork(context, DailyNotificationService.class, 15, intent);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(ContextUtils.applyLocale(base));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public void onDestroy() {
		if (dataManager != null) {
			dataManager.release(context);
		}
		Logger.debug("Destroy DailyNotificationService");
		super.onDestroy();
	}

	@Override
	protected void onHandleWork(Intent intent) {
		if (isNotificationDue()) {
			AppContainer.getInstance().init(context);
			dataManager = AppContainer.getInstance();
			if (dataManager.getRepository() == null) {
				// repository not available
				return;
			}

			sending = true;

			final String timeSlotKey = formatSlotKey(getCurrentTimeSlot());
			// Storing the key before sending stops another run in the same two-minute window from
			// sending again.
			AppSettings.setDailyNotificationFlag(context, timeSlotKey);

			loadQueue();
		}
		// When nothing was due, sending is still false and the loop ends at once.
		while (sending) {
			// wait for current tasks to finish
		}
	}
}
