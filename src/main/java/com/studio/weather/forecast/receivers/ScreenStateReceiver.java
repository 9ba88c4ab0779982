/*
 * Each broadcast passes gates in order: overlay permission, then one of the screen-on,
 * user-present or user-unlocked actions, then HomeHelper.shouldShowWeatherNews and a
 * not-already-running check before the service starts in the foreground.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import common.utils.Logger;
import common.utils.PermissionChecker;
import lib.utils.ToastUtils2;

import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.services.WeatherNewsService;

/**
 * Receives screen-on and unlock broadcasts to start WeatherNewsService
 * when the overlay permission is granted.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Checked before the action, so without permission any broadcast ends here with a debug
		// log.
		if (!PermissionChecker.hasOverlayPermission(context)) {
			Logger.debug("Overlay permission not granted");
			return;
		}

		String action = intent.getAction();
		Logger.debug("action: " + action);

		// Any other action, or a null one, is ignored.
		if (action != null &&
				(action.equals(Intent.ACTION_SCREEN_ON)
						|| action.equals(Intent.ACTION_USER_PRESENT) ||
						action.equals(Intent.ACTION_USER_UNLOCKED))) {
			startWeatherNewsService(context);
		}
	}

	public void startWeatherNewsService(Context context) {
		if (HomeHelper.shouldShowWeatherNews(context)) {
			try {
				if (!ToastUtils2.isServiceRunning(context, WeatherNewsService.class)) {
					// start the weather news service if it is not running yet
					Intent intent = new Intent(context, WeatherNewsService.class);
					// startForegroundService is required for starts from the background on Android
					// O and later, and the service must then call startForeground itself; any
					// exception is printed and dropped.
					ContextCompat.startForegroundService(context, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
