/*
 * Wraps Firebase Remote Config in a lazily created process-wide singleton. The client is built on
 * the first fetchRemoteConfig call, and until then every getter returns a hard-coded fallback. A
 * fetch activates new values and, on success, passes the api_app_ids string to AppContainer. After
 * that the getters read activated values or the XML defaults. A flag stops a second fetch from
 * starting while one is still pending.
 */
package com.studio.weather.forecast.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.weather.sdk.AppContainer;
import com.weather.sdk.util.JsonUtils;
import common.utils.Logger;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.model.QuietHoursSettings;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;
    private boolean fetchInProgress = false;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Returns false when any setup step throws, and fetchRemoteConfig then stops. Setup is tried
     * again on a later call only while the client is still null.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            // These XML defaults answer the getters until fetched values are activated, and for
            // any key the server leaves out.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    private void onFetchComplete(Context context, Task<Boolean> task) {
        // The flag is cleared first, on success and on failure alike, so the next
        // fetchRemoteConfig can start a new fetch.
        fetchInProgress = false;
        if (task.isSuccessful()) {
            Logger.debug("Fetch Successful");
            AppContainer.setApiAppIds(context, remoteConfig.getString("api_app_ids"));
        } else {
            Logger.debug("Fetch Failed");
        }
    }

    public void fetchRemoteConfig(Context context) {
        if (remoteConfig == null) {
            if (!initRemoteConfig(context)) return;
        }
        if (fetchInProgress) return;
        fetchInProgress = true;
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onFetchComplete(context, task));
    }

    public boolean isRadarHidden() {
        // Only a value of exactly 1 turns this on; 0, 2 or a missing client all read as off, as in
        // the other "== 1" checks.
        return remoteConfig != null && remoteConfig.getLong("hide_radar") == 1L;
    }

    public boolean isAdaptiveBannerEnabled() {
        return remoteConfig != null && remoteConfig.getLong("use_adaptive_banner") == 1;
    }

    public long getInterOpaFreqCapMillis() {
        // Minutes become milliseconds: a remote 15 gives 15 × 60 × 1000 = 900000. With no client
        // the same 900000 is returned.
        return remoteConfig != null ? remoteConfig.getLong("freq_cap_inter_opa_in_minute") * 60 * 1000 : 15 * 60 * 1000;
    }

    public long getInterOpaProgressDelayMs() {
        return remoteConfig != null ? remoteConfig.getLong("inter_opa_progress_delay_in_ms") : 5000;
    }

    public long getSplashDelayMs() {
        return remoteConfig != null ? remoteConfig.getLong("splash_delay_in_ms") : 2000;
    }

    public String getRadarAppId() {
        if (remoteConfig == null) {
            return "YOUR_RADAR_APP_ID";
        }
        return remoteConfig.getString("radar_app_id");
    }

    public String getRadarDomain() {
        if (remoteConfig == null) {
            return "http://radar.sample-host.example/en/radar-mobile";
        }
        return remoteConfig.getString("radar_domain");
    }

    public QuietHoursSettings getRadarMargin() {
        if (remoteConfig == null) {
            return new QuietHoursSettings();
        }
        String radarMarginJson = remoteConfig.getString("radar_margin");
        // An empty string gives a default QuietHoursSettings; otherwise the JSON is parsed into
        // one.
        if (!TextUtils.isEmpty(radarMarginJson)) {
            return JsonUtils.fromJson(radarMarginJson, QuietHoursSettings.class);
        }
        return new QuietHoursSettings();
    }

    public boolean isRadarAppIdEnabled() {
        return remoteConfig != null && remoteConfig.getLong("enable_radar_app_id") == 1;
    }


}
