/*
 * Builds the persistent weather notification that OngoingNotificationService keeps in the
 * foreground, and starts or stops that service and its scheduled job. showOngoingNotification
 * fills a custom RemoteViews layout with the address name, temperature, summary, icons and
 * background, wires its refresh views back to the service, and hands the result to
 * service.startForeground under the shared notificationId. When weather is missing it shows
 * placeholder dashes; otherwise the small icon is either a drawable named after the temperature or
 * the summary icon, depending on a display setting. createChannel supplies the silent channel that
 * both this helper and the service post on.
 */
package com.studio.weather.forecast.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.Logger;

public class OngoingNotificationHelper {
	/**
	 * The same id is used by the service's placeholder notification, by startForeground here and
	 * by cancel in stopOngoingNotification, so each replaces or removes the other.
	 */
	public static int notificationId = 112233;
	//Khai báo ID cho channel
	public static String channelId = "Weather Forecast Ongoing Notification";

	/**
	 * Only acts on Android O and later; the channel is made silent with no vibration, light or
	 * badge, so the repeated refreshes posted to it do not alert the user.
	 */
	public static void createChannel(Context context, NotificationCompat.Builder builder) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel(channelId, "weather_ongoing_notification", NotificationManager.IMPORTANCE_DEFAULT);
			//Cấu hình channel
			channel.setSound(null, null);
			channel.enableVibration(false);
			channel.enableLights(false);
			channel.setShowBadge(false);
			
			//Khi tạo notification ta cần chỉ ra nó sẽ gửi lên channel nào
			builder.setChannelId(channelId);
			
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
		}
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public static void showOngoingNotification(Service service, Context context, Address address, WeatherEntity weatherEntity, Currently currently, boolean isUpdating) {
		// With the setting off the call tears down the notification, service and job instead of
		// only skipping the update.
		if (!AppSettings.isOngoingNotificationEnabled(context)) {
			stopOngoingNotification(context);
			return;
		}

		if (address == null) {
			return;
		}

		String addressName = address.getAddressName();
		NotificationCompat.Builder mBuilder;

		mBuilder = new NotificationCompat.Builder(context, channelId);

		final RemoteViews remote = new RemoteViews(context.getPackageName(),
				R.layout.layout_custom_notification);

		// The dark background is a default that the weather branch below may replace with a
		// weather-based one.
		remote.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
		remote.setTextViewText(R.id.tv_notification_address_name, addressName);
		remote.setTextViewText(R.id.tv_temperature_unit, context.getString(AppSettings.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c));

		Intent nextActivity = new Intent(context, MainActivity.class);
		nextActivity.putExtra("ADDRESS_ID", address.getId());
		nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Opens MainActivity with the address id extra, using flags that bring an existing
		// MainActivity to the front.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				PendingIntent.FLAG_UPDATE_CURRENT, nextActivity, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(pendingIntent).setContent(remote);

		mBuilder.setOngoing(true);

		// Tapping either refresh view starts OngoingNotificationService again; its onStartCommand
		// reloads addresses and weather without reading the action.
		Intent refreshIntent = new Intent(context, OngoingNotificationService.class);
		refreshIntent.setAction("REFRESH_ONGOING_NOTIFICATION");
		PendingIntent restartService = PendingIntent.getService(context,
				PendingIntent.FLAG_UPDATE_CURRENT, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remote.setOnClickPendingIntent(R.id.iv_refresh_notification, restartService);


		Intent refreshIntentAnimation = new Intent(context, OngoingNotificationService.class);
		refreshIntentAnimation.setAction("REFRESH_ONGOING_NOTIFICATION");
		PendingIntent restartServiceAnimation = PendingIntent.getService(context,
				PendingIntent.FLAG_UPDATE_CURRENT, refreshIntentAnimation, PendingIntent.FLAG_UPDATE_CURRENT);
		remote.setOnClickPendingIntent(R.id.iv_refresh_notification_animation, restartServiceAnimation);

		if (weatherEntity != null && currently != null) {
			int resSummaryIcon;

			String currentSummary = WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true);

			resSummaryIcon = WidgetServiceUtils.getWeatherImage(currently.getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity));


			String ongoingNotificationDisplayType = AppSettings.getNotificationAppearOnOngoingNotification(context);

			String resourceID;

			int img_current_temperature;

			int temperatureShow;

			// The stored temperature is Fahrenheit, so only the Celsius display converts it before
			// rounding.
			if (AppSettings.isFahrenheit(context)) {
				temperatureShow = (int) Math.round(currently.getTemperature());
			} else {
				temperatureShow = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
			}

			// The drawable name encodes sign and magnitude: Fahrenheit -1 to -130 uses "ft",
			// Celsius -1 to -60 uses "t_", other values "f" or "t", each followed by the absolute
			// value. For example -5 in Celsius looks up "t_5" and 72 in Fahrenheit looks up "f72".
			if (ongoingNotificationDisplayType.equals("temperature")) {
				if (AppSettings.isFahrenheit(context)) {
					if (-130 <= temperatureShow && temperatureShow <= -1) {
						resourceID = "ft" + Math.abs(temperatureShow);
					} else {
						resourceID = "f" + Math.abs(temperatureShow);
					}
				} else {
					if (-60 <= temperatureShow && temperatureShow <= -1) {
						resourceID = "t_" + Math.abs(temperatureShow);
					} else {
						resourceID = "t" + Math.abs(temperatureShow);
					}
				}
				// getIdentifier returns 0 when no drawable has that name in the given package; the
				// method then returns without posting, leaving the previous notification in place.
				img_current_temperature = context.getResources().getIdentifier(resourceID, "drawable", "com.storevn.weather.forecast.prp");

				if (img_current_temperature == 0) {
					return;
				}

				mBuilder.setSmallIcon(img_current_temperature);
			} else {
				mBuilder.setSmallIcon(resSummaryIcon);
			}


			// isUpdating swaps the refresh view for the one with the _animation id, so the
			// notification shows that a fetch is in progress.
			if (isUpdating) {
				remote.setViewVisibility(R.id.iv_refresh_notification, View.INVISIBLE);
				remote.setViewVisibility(R.id.iv_refresh_notification_animation, View.VISIBLE);
			} else {
				remote.setViewVisibility(R.id.iv_refresh_notification, View.VISIBLE);
				remote.setViewVisibility(R.id.iv_refresh_notification_animation, View.INVISIBLE);
			}
			remote.setTextViewText(R.id.tv_notification_weather_summary, currentSummary);

			remote.setTextViewText(R.id.tv_notification_temperature, String.valueOf(temperatureShow));
			remote.setTextViewText(R.id.tv_notification_address_name, addressName);

			if (AppSettings.isDarkBackgroundEnabled(context)) {
				remote.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
			} else {
				// Without the dark-background setting, the background follows the current icon
				// code and hour.
				remote.setImageViewResource(R.id.iv_notification_background, WidgetServiceUtils.pickBackground(weatherEntity.getCurrently().getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity)));
			}
			remote.setImageViewResource(R.id.iv_notification_summary, WidgetServiceUtils.getWeatherIcon(currently.getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity)));
		} else {
			//Bị empty thì hiển thị icon & status như thế này
			mBuilder.setSmallIcon(R.drawable.cloudy);
			// Missing weather still posts a notification, with a cloudy icon and dashes in place
			// of values.
			remote.setTextViewText(R.id.tv_notification_weather_summary, "--");
			remote.setTextViewText(R.id.tv_notification_temperature, "--");
			remote.setImageViewResource(R.id.iv_notification_summary, R.drawable.cloudy);
		}
		Notification notification = mBuilder.build();

		// FLAG_NO_CLEAR keeps the notification through a clear-all.
		notification.flags = Notification.FLAG_NO_CLEAR;

		// The channel is created before startForeground posts the notification; the builder
		// already carries channelId from its constructor, so building before this call still
		// targets it.
		createChannel(context, mBuilder);

		service.startForeground(notificationId, notification);
	}

	public static void startOngoingNotification(Context context) {
		// Starts the service and schedules its job; any exception is logged and not rethrown.
		try {
			OngoingNotificationService.startOngoing(context);
			OngoingNotificationJob.scheduleOngoingJob(context.getApplicationContext());
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static void stopOngoingNotification(Context context) {
		NotificationManagerCompat.from(context).cancel(notificationId);
		OngoingNotificationService.stopOngoing(context);
		OngoingNotificationJob.cancelOngoingJob();
	}
}
