/*
 * init counts one more user and opens the database and repository on the first successful call,
 * reading the saved app ids just before. release counts down and closes everything at zero, and
 * getRepository hands out whatever is open, or null. These three share users, database and
 * repository under the instance lock. Network reads the application context stored by init, and
 * createApiRequests builds the HTTP services without touching the database.
 */
package com.weather.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.studio.weathersdk.models.DaoMaster;
import com.weather.sdk.data.WeatherRepository;

import common.utils.Logger;
import common.utils.PreferenceHelper;
import lib.utils.ToastUtils2;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.concurrent.Executor;

import app.weather.net.ApiService;
import app.weather.net.GeocodingService;
import app.weather.net.IpFinderService;
import app.weather.net.WeatherApiRequests;

/**
 * Process-wide holder of the weather database and its repository. Every init is paired with a
 * release; the database closes when the last user has released it. The application registers
 * itself for its whole life, so the database stays open while the app runs.
 */
public class AppContainer {
    private static final String DATABASE_NAME = "weather-db";
    private static final String KEY_API_APP_IDS = "api_app_ids";

    /** App ids from the remote config; when set, requests rotate through these instead. */
    public static String[] overrideAppIds;

    private static AppContainer instance;

    private Context appContext;
    private Database database;
    private WeatherRepository repository;
    /**
     * Number of init calls not yet released. It counts even when opening failed, so every init
     * still needs its matching release.
     */
    private int users;
    private final Network network = new Network();

    public static synchronized AppContainer getInstance() {
        if (instance == null) {
            instance = new AppContainer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        users++;
        // Opens only while nothing is open; after a failed open, repository stays null and the
        // next init tries again.
        if (repository == null) {
            try {
                appContext = context.getApplicationContext();
                // Ids set through setApiAppIds before the first init are kept; the saved ones are
                // read only when none are set.
                if (overrideAppIds == null) {
                    overrideAppIds = parseAppIds(PreferenceHelper.getString(appContext, KEY_API_APP_IDS, ""));
                }
                database = new DaoMaster.OpenHelper(appContext, DATABASE_NAME).getWritableDb();
                // With IdentityScopeType.None the session caches no loaded entities, so every
                // query builds fresh objects.
                repository = new WeatherRepository(new DaoMaster(database).newSession(IdentityScopeType.None));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public synchronized void release(Context context) {
        // Releases beyond zero are ignored: after two inits and three releases, the second release
        // closes the database and the third does nothing.
        if (users > 0 && --users == 0 && database != null) {
            database.close();
            database = null;
            repository = null;
        }
    }

    /** Null when the database could not be opened. */
    public synchronized WeatherRepository getRepository() {
        return repository;
    }

    public Network getNetwork() {
        return network;
    }

    public void register(Application application) {
        init(application);
    }

    public void unregister(Application application) {
        release(application);
    }

    /**
     * The back-end requests, on the services made for the configured host. Answers are handed on
     * on the main thread, as Retrofit does by itself on a device.
     */
    public WeatherApiRequests createApiRequests() {
        // Handler.post used as an Executor, so every callback runs on the main looper.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        return new WeatherApiRequests(
                ApiService.ApiServiceFactory.createService().newBuilder()
                        .callbackExecutor(mainThread).build().create(ApiService.class),
                IpFinderService.IpFinderServiceFactory.createService().newBuilder()
                        .callbackExecutor(mainThread).build().create(IpFinderService.class),
                GeocodingService.GeocodingServiceFactory.createService().newBuilder()
                        .callbackExecutor(mainThread).build().create(GeocodingService.class));
    }

    /**
     * Takes the app ids from the remote config: a JSON array or a comma-separated list. They are
     * kept for the next start too.
     */
    public static void setApiAppIds(Context context, String appIds) {
        PreferenceHelper.setString(context, KEY_API_APP_IDS, appIds);
        overrideAppIds = parseAppIds(appIds);
    }

    private static String[] parseAppIds(String appIds) {
        // A null or blank text gives null, the same as having no override.
        if (appIds == null || appIds.trim().isEmpty()) {
            return null;
        }
        String text = appIds.trim();
        if (text.startsWith("[")) {
            try {
                // For example ["a","b"] gives {"a","b"}; malformed JSON gives null instead of
                // throwing.
                return new Gson().fromJson(text, String[].class);
            } catch (Exception e) {
                return null;
            }
        }
        // For example " a , b,c " is trimmed to "a , b,c" and split into {"a","b","c"}; spaces
        // around commas are dropped, and an empty item between two commas stays as an empty
        // string.
        return text.split("\\s*,\\s*");
    }

    /** State of the device's network connection. */
    public class Network {
        public boolean isConnected() {
            // False until init has stored a context.
            return appContext != null && ToastUtils2.isNetworkConnected(appContext);
        }
    }
}
