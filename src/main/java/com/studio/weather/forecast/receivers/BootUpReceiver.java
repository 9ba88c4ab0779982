/*
 * On each received broadcast, queues CheckSettingService with an empty intent so saved settings
 * are reapplied; errors are only printed.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.services.CheckSettingService;

public class BootUpReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CheckSettingService.enqueueCheck(context, new Intent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
