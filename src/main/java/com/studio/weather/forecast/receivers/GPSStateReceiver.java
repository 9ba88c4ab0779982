/*
 * On each received broadcast, queues UpdateFrequencyService with an empty intent unless
 * isServiceRunning already reports that service running.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.utils.ToastUtils2;

import com.studio.weather.forecast.services.UpdateFrequencyService;

public class GPSStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ToastUtils2.isServiceRunning(context, UpdateFrequencyService.class)) {
			UpdateFrequencyService.enqueue(context, new Intent());
		}
	}
}
