/*
 * Foreground service that keeps the ongoing weather notification current. On each start it posts a
 * placeholder notification, loads addresses, picks the one chosen in settings or else the first,
 * and fetches its weather, locating the device first when the first address is the current
 * location. A successful fetch schedules another refresh in fifteen minutes on the handler, and
 * the updating flag behind the refresh animation is cleared 1.5 s after a fetch ends. All
 * notification building is delegated to OngoingNotificationHelper.
 */
package com.studio.weather.forecast.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import common.utils.Logger;
import lib.utils.ToastUtils2;
import com.weather.sdk.AppContainer;
import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.data.WeatherRepository;
import lib.weather.core.location.LocationFetcher;
import common.weather.sdk.location.LocationListener;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.storevn.weather.forecast.prp.R;

import java.util.List;

public class OngoingNotificationService extends Service {

	private List<Address> addresses;
	/**
	 * Id of the address being shown; location and weather results for other ids do not replace
	 * currentAddress.
	 */
	private long addressId;
	private AppContainer dataManager;
	private LocationFetcher fetcher;
	private WeatherRepository repository;
	private Address currentAddress;
	private WeatherEntity weatherEntity;
	private Currently currently;
	private Context context;
	/**
	 * Set when loadWeather starts and cleared 1.5 s after a location or weather fetch fails or
	 * completes.
	 */
	private volatile boolean updating = false;

	private Handler handler = new Handler();

	private void scheduleRefresh() {
		// Removing first keeps at most one refresh pending however often this is called.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 15 * 60 * 1000);
	}

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// With the setting off the loop ends without rescheduling.
			if (!AppSettings.isOngoingNotificationEnabled(context)) {
				return;
			}
			refreshAddresses();
			scheduleRefresh();
		}
	};

	private void initDataManager() {
		try {
			AppContainer.getInstance().init(context);
			// The repository is taken once; later calls only repeat init on the container.
			if (repository == null) {
				dataManager = AppContainer.getInstance();
				repository = dataManager.getRepository();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startFetcher() {
		// The fetcher is built once and reused; each call starts it again.
		if (fetcher == null) {
			fetcher = new LocationFetcher(
					context,
					new LocationListener() {
						@Override
						public void onAddressLoaded(long locatedAddressId) {
							// A located address replaces currentAddress only if it is the one
							// shown; the weather fetch runs either way.
							if (addressId == locatedAddressId) {
								currentAddress = repository.getAddress(locatedAddressId);
							}

							fetchWeather();
						}

						@Override
						public void onLoadError(Exception e) {
							finishUpdate();
						}

						private void finishUpdate() {
							handler.postDelayed(() -> {
								updating = false;
								updateNotification();
							}, 1500);
						}

					}
			);
		}
		fetcher.start(context);
	}

	private void refreshAddresses() {
		try {
			if (repository == null) {
				initDataManager();
			}

			addresses = repository.getAddresses();

			// No addresses at all stops the notification, the service and its job.
			if (addresses != null && !addresses.isEmpty()) {
				selectCurrentAddress();
			} else {
				OngoingNotificationHelper.stopOngoingNotification(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showForegroundNotification() {
		// Below Android O nothing is posted here; startForeground then happens only through
		// showOngoingNotification.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			//Khởi tạo builder cho channel của notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, OngoingNotificationHelper.channelId);
			//Sử dụng builder đó set các thuộc tính cho Notification
			mBuilder.setContentTitle(getString(R.string.app_name));
			mBuilder.setContentText(getString(com.storevn.weather.forecast.prp.R.string.lbl_ongoing_notification_get_data));
			mBuilder.setOngoing(true);
			mBuilder.setSmallIcon(com.storevn.weather.forecast.prp.R.drawable.forecast);
			
			//Cuối cùng khởi tạo và đẩy notification lên Channel
			OngoingNotificationHelper.createChannel(context, mBuilder);
			// Posted from both onCreate and onStartCommand, so a service started with
			// startForegroundService calls startForeground promptly on each start.
			startForeground(OngoingNotificationHelper.notificationId, mBuilder.build());
		}
	}

	public static void startOngoing(Context context) {
		if (context != null) {
			ContextCompat.startForegroundService(context, new Intent(context, OngoingNotificationService.class));
		}
	}

	public static void stopOngoing(Context context) {
		if (context != null &&
				ToastUtils2.isServiceRunning(context, OngoingNotificationService.class)) {
			context.stopService(new Intent(context, OngoingNotificationService.class));
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(ContextUtils.applyLocale(base));
	}

	public void requestLocation() {
		handler.post(() -> {
			startFetcher();
		});
	}

	public void selectCurrentAddress() {
		long addressIdDisplayed = AppSettings.getOngoingLocationDisplayed(context);
		// 0 means no address was chosen for display; an inactive or missing choice falls back to
		// the first address.
		if (addressIdDisplayed != 0) {
			Address address  = repository.getAddress(addressIdDisplayed);
			if (address != null && address.getIsActive()) {
				this.addressId = address.getId();
				this.currentAddress = address;

				// The chosen address is fetched directly; the notification is posted when the
				// fetch ends.
				fetchWeather();
				return;
			}
		}

		Address address = addresses.get(0);
		if (address != null) {
			this.addressId = address.getId();
			this.currentAddress = address;

			loadWeather();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The locale-adjusted context is used for settings and strings, and onStartCommand
		// rebuilds it on each start.
		context = ContextUtils.applyLocale(this);
		showForegroundNotification();
		initDataManager();
	}

	@Override
	public void onDestroy() {
		if (dataManager != null) {
			dataManager.release(context);
		}
		// Cancels the pending refresh so refreshTask does not run after the service is gone.
		handler.removeCallbacks(refreshTask);
		Logger.debug("");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("");
		context = ContextUtils.applyLocale(this);
		showForegroundNotification();

		if (!AppSettings.isOngoingNotificationEnabled(context)) {
			OngoingNotificationHelper.stopOngoingNotification(context);
			// Removes the placeholder posted just above and stops the service.
			stopForeground(true);
			stopSelf();
			return START_STICKY;
		}

		refreshAddresses();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	public void loadWeather() {
		if (currentAddress != null) {
			// The cached weather is shown at once with the refresh animation, before the location
			// or network step.
			updating = true;
			weatherEntity = currentAddress.getWeatherEntity();
			if (weatherEntity != null) {
				currently = weatherEntity.getCurrently();
			}
			updateNotification();
			// A current-location address needs a fresh fix first; the fetcher's callback then
			// calls fetchWeather.
			if (currentAddress.getIsCurrentAddress()) {
				requestLocation();
			} else {
				fetchWeather();
			}
		}
	}


	public void fetchWeather() {
		// Reads currentAddress for coordinates, so it must be set before this call.
		new WeatherFetcher(this,
				new WeatherListener() {
					private void finishUpdate() {
						handler.postDelayed(() -> {
							updating = false;
							updateNotification();
						}, 1500);
					}

					private void finishUpdateLater() {
						updating = false;
						updateNotification();
					}

					@Override
					public void onWeatherError(String requestPoint, long requestAddress) {
						finishUpdate();
					}

					@Override
					public void onWeatherLoaded(String requestPoint, long requestAddress) {
						// Each successful load, for any address, restarts the 15-minute countdown.
						scheduleRefresh();
						// A result for another address id, or for an address deleted meanwhile,
						// only ends the animation and keeps the shown data.
						if (addressId == requestAddress && repository.getAddress(requestAddress) != null) {
							currentAddress = repository.getAddress(requestAddress);
							weatherEntity = currentAddress.getWeatherEntity();

							if (weatherEntity != null) {
								currently = weatherEntity.getCurrently();
							}

							handler.postDelayed(() -> finishUpdateLater(), 1500);
						} else {
							updating = false;
							updateNotification();
						}
					}

				}
		).fetch(currentAddress.getLatitude(), currentAddress.getLongitude(), addressId);
	}

	public void updateNotification() {
		// Passes this service so the helper can call startForeground on it.
		OngoingNotificationHelper.showOngoingNotification(this, context, currentAddress, weatherEntity, currently, updating);
	}
}
