/*
 * Reapplies saved settings in a background job: it restarts the ongoing notification, schedules
 * daily notifications and registers the screen receiver for weather news when each is enabled,
 * then runs the alert check and widget update.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.studio.weather.forecast.appwidgets.providers.WidgetUpdater;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.util.AlertNotifier;
import com.studio.weather.forecast.notification.DailyNotificationHelper;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;

public class CheckSettingService extends JobIntentService {

	private Context appContext;

	public static void enqueueCheck(Context context, Intent intent) {
		// 13 is this class's JobIntentService job id; every enqueue of this class must use the
		// same id.
		enqueueWork(context, CheckSettingService.class, 13, intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onHandleWork reads settings through this field, so it has to be set before work runs,
		// which onCreate ensures.
		appContext = this;
	}

	@Override
	protected void onHandleWork(Intent intent) {
		// One failing step skips the remaining ones, since a single catch wraps them all.
		try {
			if (AppSettings.isOngoingNotificationEnabled(appContext)) {
				OngoingNotificationHelper.startOngoingNotification(appContext.getApplicationContext());
			}

			if (AppSettings.isDailyNotificationEnabled(appContext)) {
				DailyNotificationHelper.enableNotifications(appContext.getApplicationContext());
			}

			if (AppSettings.isDailyWeatherNewsEnabled(appContext)) {
				HomeHelper.registerScreenStateReceiver(appContext.getApplicationContext());
			}

			AlertNotifier.check(appContext.getApplicationContext());
			WidgetUpdater.updateWidgets(appContext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
