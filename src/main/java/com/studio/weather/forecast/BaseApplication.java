/*
 * Sets up process-wide services when the app starts and installs a crash handler that relaunches
 * the main screen after a crash. On a crash, handleCrash logs the throwable, then restartApp reads
 * a counter kept in preferences under AUTO_RESTART. Below three, it increments the counter,
 * schedules MainActivity through AlarmManager and kills the process. Otherwise it resets the
 * counter to zero and kills the process without a relaunch.
 */
package com.studio.weather.forecast;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;

import com.github.mikephil.charting.utils.Utils;
import com.weather.sdk.AppContainer;
import common.utils.PreferenceHelper;
import common.utils.Logger;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.evernote.android.job.JobManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.studio.weather.forecast.appwidgets.providers.WidgetUpdater;
import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.job.NotificationJobCreator;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.AlertNotifier;

public class BaseApplication extends android.app.Application {

    // Lifecycle
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debugEnabled = false;
        PreferenceHelper.setMode(this, PreferenceHelper.Mode.MODE_DEFAULT);
        JobManager.create(this).addJobCreator(new NotificationJobCreator());
        Utils.init(this);
        AppContainer.getInstance().register(this);
        AlertNotifier.init(this);
        HomeHelper.init(getApplicationContext());
        WidgetUpdater.init(this);
        // The crash handler is installed after the other setup calls, so an exception thrown
        // earlier in onCreate does not reach handleCrash.
        initCrashHandler();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppContainer.getInstance().unregister(this);
    }

    // Helpers
    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        // CrashUtils passes each uncaught crash to handleCrash, bound to this application
        // instance.
        CrashUtils.init(this::handleCrash);
    }

    private void killApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        // System.exit follows as a second stop in case killProcess returns.
        System.exit(1);
    }

    private void handleCrash(CrashUtils.CrashInfo crashInfo) {
        Logger.error(crashInfo.getThrowable());
        FirebaseCrashlytics.getInstance().log(crashInfo.getThrowable().toString());
        restartApp();
    }

    // Relaunches the main screen shortly after a crash, at most a few times in a row
    private void restartApp() {
        if (shouldRestart()) {
            incrementRestartCount();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager == null) {
                // Cannot restart
                return;
            }
            // The RTC alarm is set one millisecond ahead, so MainActivity launches right after the
            // process below is killed.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);
            killApp();
        } else {
            // At the limit the counter returns to 0, so a fourth crash in a row ends the app, and
            // a later crash can relaunch again.
            PreferenceHelper.setInt(this, "AUTO_RESTART", 0);
            killApp();
        }
    }

    private void incrementRestartCount() {
        int numberOfRestarts = PreferenceHelper.getInt(this, "AUTO_RESTART", 0);
        PreferenceHelper.setInt(this, "AUTO_RESTART", numberOfRestarts + 1);
    }

    private boolean shouldRestart() {
        // Stored counts 0, 1 and 2 give true. The third relaunch stores 3, so the next crash takes
        // the reset path.
        int numberOfRestarts = PreferenceHelper.getInt(this, "AUTO_RESTART", 0);
        return numberOfRestarts < 3;
    }
}
