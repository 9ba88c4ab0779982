/*
 * Base class for the app's home-screen weather widgets: subclasses supply the layout, the row
 * count and the per-widget update, and this class supplies the views, clicks and broadcast
 * handling they share. Every tap is wired to a broadcast back to the concrete provider class
 * carrying an action extra. onReceive reads that extra and sends it on to address paging, data
 * refresh, list paging, calendar or alarm launch, or a toast. Widget heights reported by
 * onAppWidgetOptionsChanged are stored per row count and later read by the three height checks.
 * Each lifecycle callback re-checks whether the keep-alive service should run.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.items.WidgetDailyService;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.services.WidgetService;
import com.studio.weather.forecast.ui.custom.RoundedBitmapDrawer;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import com.weather.sdk.AppContainer;
import lib.utils.ToastUtils2;
import common.utils.Logger;
import common.utils.PreferenceHelper;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class WidgetUpdater extends AppWidgetProvider {

    /**
     * Number of saved addresses, set in onUpdate just before the subclass updates run. It stays 0
     * until an onUpdate finds a repository.
     */
    protected int listItemCount = 0;

    /**
     * Created lazily by onReceive or onUpdate from the repository, so it is null until one of them
     * has run on this instance.
     */
    protected WidgetNavigator navigator;

    public abstract int getLayoutResId(Context context);

    /**
     * The height checks and onAppWidgetOptionsChanged handle only 1 to 4 rows. Any other value
     * makes every check return false and stores no height.
     */
    public abstract int getRowCount();

    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * At app start: starts the keep-alive service when widgets are placed.
     */
    public static void init(Context context) {
        startOrStopService(context);
    }

    public static void updateWidgets(Context context) {
        WidgetRefresher.refreshAll(context);
    }

    /**
     * Both conditions are tested each time, so the service is started only when it is needed and
     * not running, and stopped only when it is not needed and still running. In every other case,
     * and for a null context, nothing happens. onReceive calls this first, so every broadcast
     * re-checks it.
     */
    public static void startOrStopService(Context context) {
        if (context != null) {
            if (WidgetRefresher.isServiceNeeded(context) && !ToastUtils2.isServiceRunning(context, WidgetService.class))
                WidgetService.start(context);

            if (!WidgetRefresher.isServiceNeeded(context) && ToastUtils2.isServiceRunning(context, WidgetService.class))
                WidgetService.stop(context);
        }
    }

    /**
     * Builds a two-stop left-to-right gradient from color resources. setBackground passes the same
     * color twice, so the result is a flat fill whose alpha is set afterwards.
     */
    private GradientDrawable createGradient(Context context, @ColorRes int startRes, @ColorRes int endRes) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(context, startRes),
                        ContextCompat.getColor(context, endRes)});
    }

    /**
     * Date taps send the calendar action and hour taps send the alarm action. onReceive then uses
     * a preference to pick the system app or MainActivity.
     */
    private void setHeaderClicks(Context context, RemoteViews views, int appWidgetId) {
        PendingIntent actionOpenCalendarIntent = createActionIntent(context, appWidgetId,
                "WIDGET_OPEN_CALENDAR");
        PendingIntent actionOpenAlarmIntent = createActionIntent(context, appWidgetId,
                "WIDGET_OPEN_ALARM");
        views.setOnClickPendingIntent(R.id.tv_widget_date, actionOpenCalendarIntent);
        views.setOnClickPendingIntent(R.id.tv_widget_hour, actionOpenAlarmIntent);
    }

    /**
     * Opens MainActivity on the address saved for this widget, using the widget id as the intent
     * action. Any exception while launching is printed and dropped, so the tap then has no visible
     * effect.
     */
    private void openMainActivity(Context context, int appWidgetId) {
        try {
            long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            Intent openAddressIntent = new Intent(context, MainActivity.class);
            openAddressIntent.setAction(String.valueOf(appWidgetId));
            openAddressIntent.putExtra("ADDRESS_ID", addressId);
            openAddressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(openAddressIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the placeholder layout with the date and time as of this call; the text does not
     * change until the views are rebuilt. Because the action is the widget id and actions take
     * part in PendingIntent matching, each widget gets its own PendingIntent even though every
     * widget uses request code 0. FLAG_UPDATE_CURRENT replaces the extras for the same widget.
     */
    protected RemoteViews createEmptyViews(@NonNull Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);
        views.setTextViewText(R.id.tv_day_widget_empty, ToastUtils2.formatDate(System.currentTimeMillis(), "EEEE,\nMMMM dd yyyy"));
        if(AppSettings.is12HourFormat(context))
            views.setTextViewText(R.id.tv_time_widget_empty, ToastUtils2.formatDate(System.currentTimeMillis(), "hh:mm a"));
        else
            views.setTextViewText(R.id.tv_time_widget_empty, ToastUtils2.formatDate(System.currentTimeMillis(), "HH:mm"));
        Intent openAppWidgetIntent = new Intent(context, MainActivity.class);
        openAppWidgetIntent.setAction(String.valueOf(appWidgetId));
        openAppWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        openAppWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.rl_widget_empty, PendingIntent.getActivity(context, 0,
                openAppWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * Same header as the full layout, with a location-not-found message. It also gets the date and
     * hour click targets and the opacity-controlled background, so it looks like a data-less
     * widget rather than the plain empty one.
     */
    protected RemoteViews createTransparentViews(@NonNull Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.view_widget_transparent_empty);
        views.setTextViewText(R.id.lbl_location_not_found,
                context.getString(R.string.msg_alert_location_not_found));
        views.setTextViewText(R.id.tv_widget_date, DateFormatUtils
                .getDateString(context, TimeZone.getDefault().getID()));
        if(AppSettings.is12HourFormat(context))
            views.setTextViewText(R.id.tv_widget_hour, ToastUtils2.formatDate(System.currentTimeMillis(), "hh:mm a"));
        else
            views.setTextViewText(R.id.tv_widget_hour, ToastUtils2.formatDate(System.currentTimeMillis(), "HH:mm"));

        setHeaderClicks(context, views, appWidgetId);

        setBackground(context, views, appWidgetId, OpacityPrefs.getOpacity(context));

        Intent openAppWidgetIntent = new Intent(context, MainActivity.class);
        openAppWidgetIntent.setAction(String.valueOf(appWidgetId));
        openAppWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        openAppWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        views.setOnClickPendingIntent(R.id.rl_widget, PendingIntent.getActivity(context,
                PendingIntent.FLAG_UPDATE_CURRENT,
                openAppWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * Returns the UTC offset in milliseconds. The entity's offset is given in hours, so 5.5
     * becomes 5.5 × 3,600,000 = 19,800,000. While the zone is in daylight time, raw offset plus
     * DST savings replaces that value. For example, raw 3,600,000 plus savings 3,600,000 gives
     * 7,200,000 in place of an entity value of 3,600,000. Any exception, such as a null entity,
     * yields 0.
     */
    protected int getTimeZoneOffset(Address address, WeatherEntity weatherEntity) {
        try {
            int offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000f);
            // While daylight saving is in effect, use the zone's raw offset plus DST savings
            if (address.isCurrentAddress()) {
                int rawOffset = TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                    offset = rawOffset + TimeZone.getDefault().getDSTSavings() != offset ? rawOffset + TimeZone.getDefault().getDSTSavings() : offset;
                }
            } else {
                // For an unknown ID, TimeZone.getTimeZone returns GMT, which is never in daylight
                // time, so the entity offset is kept.
                TimeZone tz = TimeZone.getTimeZone(weatherEntity.getTimezone());
                int rawOffset = tz.getRawOffset();
                if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                    offset = rawOffset + tz.getDSTSavings() != offset ? rawOffset + tz.getDSTSavings() : offset;
                }
            }
            return offset;
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * Targets getClass(), so the broadcast reaches the concrete subclass's onReceive. The action
     * is sent twice: as the extra that onReceive reads, and joined with the widget id as the
     * intent action. Joining them makes each action and widget pair a distinct PendingIntent under
     * request code 0, so one widget's buttons do not overwrite another's.
     */
    protected PendingIntent createActionIntent(Context context, int appWidgetId, String action) {
        Intent clickIntent = new Intent(context, getClass());
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        clickIntent.putExtra("com.storevn.weather.forecast.prp.WIDGET_ACTION", action);
        clickIntent.setAction(action + appWidgetId);
        return PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Wires every tappable element for the full layout. This includes templates for the daily and
     * hourly list items and two MainActivity launches. It also shows or hides the settings and
     * power-save icons according to the current state.
     */
    protected void setClickIntents(Context context, RemoteViews views, int appWidgetId,
                                   Address address) {

        PendingIntent actionNextIntent = createActionIntent(context, appWidgetId,
                "com.storevn.weather.forecast.prp.WIDGET_NEXT");
        PendingIntent actionPreviousIntent = createActionIntent(context, appWidgetId,
                "com.storevn.weather.forecast.prp.WIDGET_PREVIOUS");

        PendingIntent actionRefreshIntent = createActionIntent(context, appWidgetId,
                "com.storevn.weather.forecast.prp.WIDGET_REFRESH");

        // onReceive has no branch for this action, so a tap on the spinning icon only passes
        // through the service check and the container init and release.
        PendingIntent actionRefreshAnimationIntent = createActionIntent(context, appWidgetId,
                "Fake Refresh");

        PendingIntent actionPowerSaveWarningIntent = createActionIntent(context, appWidgetId,
                "WIDGET_POWER_SAVE_MODE_WARNING");

        views.setOnClickPendingIntent(R.id.iv_next_widget, actionNextIntent);
        views.setOnClickPendingIntent(R.id.iv_previous_widget, actionPreviousIntent);

        views.setOnClickPendingIntent(R.id.iv_refresh_widget, actionRefreshIntent);
        views.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, actionRefreshAnimationIntent);

        views.setOnClickPendingIntent(R.id.iv_widget_warning, actionPowerSaveWarningIntent);

        // Daily Click Template
        views.setPendingIntentTemplate(R.id.widget_daily_list,
                createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.prp.WIDGET_DAILY_NEXT"));

        // Hourly Click Template
        views.setPendingIntentTemplate(R.id.widget_hourly_list,
                createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.prp.WIDGET_HOURLY_NEXT"));

        setHeaderClicks(context, views, appWidgetId);

        Intent setWeatherIntent = new Intent(context, MainActivity.class);
        setWeatherIntent.setAction(String.valueOf(appWidgetId));
        // With no address the extra is 0L rather than an address id.
        setWeatherIntent.putExtra("ADDRESS_ID", address == null ? 0L : address.getId());
        setWeatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        views.setOnClickPendingIntent(R.id.iv_background_widget,
                PendingIntent.getActivity(context, 0,
                        setWeatherIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent openSettingsIntent = new Intent(context, MainActivity.class);
        openSettingsIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        openSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The constant FLAG_UPDATE_CURRENT is also passed as the request code. The intent carries
        // no widget-specific action, so all widgets share this one PendingIntent.
        views.setOnClickPendingIntent(R.id.iv_widget_setting,
                PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT,
                        openSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        if (OpacityPrefs.isSettingsIconShown(context)) {
            views.setViewVisibility(R.id.iv_widget_setting, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_widget_setting, View.GONE);
        }

        // The warning icon shows only in power-save mode, and tapping it raises a toast through
        // onReceive.
        if (WeatherUtils.isPowerSaveMode(context)) {
            views.setViewVisibility(R.id.iv_widget_warning, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_widget_warning, View.GONE);
        }
    }

    /**
     * Compares the max height stored for this row count against the row's threshold. The default
     * of 1 makes every check fail until onAppWidgetOptionsChanged has stored a height. For 1 and 2
     * rows, a device model prefix passes the check whatever the height. Example: two rows stored
     * at 200, and 200 < 198 is false, so the result is true.
     */
    protected boolean isLargeHeightEnough(Context context) {
        String model = android.os.Build.MODEL;
        if (getRowCount() == 1) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) < 89
                    && !model.startsWith("SM-G950F"));
        } else if (getRowCount() == 2) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) < 198
                    && !model.startsWith("SM-G950F"));
        } else if (getRowCount() == 3) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) < 308);
        } else if (getRowCount() == 4) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) < 417);
        }
        return false;
    }

    /**
     * Thresholds rise from large (89/198/308/417) through medium (100/224/345/468) to small
     * (125/270/415/560). A height that passes the small check therefore passes the other two.
     * Example: two rows at 250 passes large and medium but fails small (250 < 270).
     */
    protected boolean isMediumHeightEnough(Context context) {
        if (getRowCount() == 1) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) < 100);
        } else if (getRowCount() == 2) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) < 224);
        } else if (getRowCount() == 3) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) < 345);
        } else if (getRowCount() == 4) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) < 468);
        }
        return false;
    }

    protected boolean isSmallHeightEnough(Context context) {
        if (getRowCount() == 1) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) < 125);
        } else if (getRowCount() == 2) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) < 270);
        } else if (getRowCount() == 3) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) < 415);
        } else if (getRowCount() == 4) {
            return !(PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) < 560);
        }
        return false;
    }

    /**
     * A null id array updates every instance of this concrete provider class through its
     * ComponentName. Otherwise only the listed ids are updated.
     */
    protected void updateAppWidget(Context context, @Nullable int[] ids, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (ids != null) {
            manager.updateAppWidget(ids, views);
        } else {
            manager.updateAppWidget(new ComponentName(context, this.getClass()), views);
        }
    }

    /**
     * Stores the reported max height under the key for this row count. Widgets with the same row
     * count therefore share one stored value, and the last resize wins. The medium flag uses the
     * same thresholds as isMediumHeightEnough, and the call passes no widget id. All widgets are
     * then refreshed so the layouts follow the new height.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Context appContext = ContextUtils.getApplicationContext(context);
        // The options value is unboxed straight into an int.
        int currentHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        if (getRowCount() == 1) {
            PreferenceHelper.setInt(appContext, "APPWIDGET_MAX_HEIGHT_ONE_ROW", currentHeight);
            if (currentHeight < 100)
                WidgetPrefs.setMediumHeightEnough(appContext, false);
            else
                WidgetPrefs.setMediumHeightEnough(appContext, true);
        } else if (getRowCount() == 2) {
            PreferenceHelper.setInt(appContext, "APPWIDGET_MAX_HEIGHT_TWO_ROW", currentHeight);
            if (currentHeight < 224)
                WidgetPrefs.setMediumHeightEnough(appContext, false);
            else
                WidgetPrefs.setMediumHeightEnough(appContext, true);
        } else if (getRowCount() == 3) {
            PreferenceHelper.setInt(appContext, "APPWIDGET_MAX_HEIGHT_THREE_ROW", currentHeight);
            if (currentHeight < 345)
                WidgetPrefs.setMediumHeightEnough(appContext, false);
            else
                WidgetPrefs.setMediumHeightEnough(appContext, true);
        } else if (getRowCount() == 4) {
            PreferenceHelper.setInt(appContext, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", currentHeight);
            if (currentHeight < 468)
                WidgetPrefs.setMediumHeightEnough(appContext, false);
            else
                WidgetPrefs.setMediumHeightEnough(appContext, true);
        }
        WidgetRefresher.refreshAll(appContext);
        Logger.info("\n---------------\n" +
                "Row: " + getRowCount() + "\n" +
                "maxHeight: " + currentHeight + "\n" +
                "---------------");
    }

    /**
     * Removing an instance may leave no widgets, so the service check runs again. onDisabled and
     * onEnabled below do the same for the last and first instance.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        startOrStopService(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        startOrStopService(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        startOrStopService(context);
    }

    /**
     * super.onReceive first sends the standard widget broadcasts on to onUpdate, onDeleted and the
     * others. The rest handles only this class's own click broadcasts.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        startOrStopService(context);

        // Broadcasts without extras, or without the action extra, return here. This happens before
        // the container is initialised, so there is nothing to release.
        if (intent == null || intent.getExtras() == null)
            return;

        Bundle extras = intent.getExtras();
        String action = "";
        // Stays -1 when the broadcast carries no widget id.
        int appWidgetId = -1;

        if (extras.containsKey("com.storevn.weather.forecast.prp.WIDGET_ACTION"))
            action = extras.getString("com.storevn.weather.forecast.prp.WIDGET_ACTION", "");

        if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        if (action.isEmpty()) {
            return;
        }

        // Init here is paired with the release at the end. Every branch between them runs
        // synchronously or only enqueues work.
        AppContainer.getInstance().init(context);
        Logger.debug("[" + appWidgetId + "]: " + action);

        if (navigator == null)
            navigator = new WidgetNavigator(context, AppContainer.getInstance().getRepository());

        // The branches are separate ifs, but the action is a single string, so at most one of them
        // matches.
        if (action.equals("com.storevn.weather.forecast.prp.WIDGET_NEXT"))
            navigator.showNext(context, appWidgetId);

        if (action.equals("com.storevn.weather.forecast.prp.WIDGET_PREVIOUS"))
            navigator.showPrevious(context, appWidgetId);

        // Refresh needs both a repository and a network connection. It shows the spinner and
        // enqueues the data service only when the widget's saved address still exists.
        if (action.equals("com.storevn.weather.forecast.prp.WIDGET_REFRESH")
                && AppContainer.getInstance().getRepository() != null) {

            long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            // The saved address's state is reset before lookup when WidgetPrefs says it should be.
            if (WidgetPrefs.shouldReset(context, addressId)) {
                WidgetPrefs.reset(context, addressId);
            }
            Address address = AppContainer.getInstance().getRepository().getAddress(addressId);

            if (address != null && ToastUtils2.isNetworkConnected(context)) {
                showRefreshing(context, appWidgetId, addressId);
                WidgetPrefs.setRefreshing(context, appWidgetId, addressId);
                startDataService(context, addressId, appWidgetId);
            }
        }

        // Adds the widget id as a string to the shared hourly collection, then redraws only that
        // widget. The daily branch below does the same with its own collection.
        if (action.equals("com.storevn.weather.forecast.prp.WIDGET_HOURLY_NEXT")) {
            WidgetPrefs.hourlyIndexes.add(String.valueOf(appWidgetId));
            WidgetRefresher.refreshWidget(context, appWidgetId);
        }

        if (action.equals("com.storevn.weather.forecast.prp.WIDGET_DAILY_NEXT")) {
            WidgetPrefs.dailyIndexes.add(String.valueOf(appWidgetId));
            WidgetRefresher.refreshWidget(context, appWidgetId);
        }

        // The calendar and alarm branches fall back to MainActivity on the widget's address when
        // the user has turned off the matching shortcut.
        if (action.equals("WIDGET_OPEN_CALENDAR")) {
            if (OpacityPrefs.isOpenCalendarEnabled(context)) {
                WeatherUtils.openCalendar(context);
            } else {
                openMainActivity(context, appWidgetId);
            }
        }

        if (action.equals("WIDGET_OPEN_ALARM")) {
            if (OpacityPrefs.isOpenAlarmEnabled(context)) {
                WeatherUtils.launchAlarmClock(context);
            } else {
                openMainActivity(context, appWidgetId);
            }
        }

        if (action.equals("WIDGET_POWER_SAVE_MODE_WARNING")) {
            ToastUtils.showLong(context.getString(R.string.msg_power_save_mode_is_active));
        }

        AppContainer.getInstance().release(context);
    }

    /**
     * Works on the application context. If the repository is null, no subclass update runs, but
     * the service is still checked. listItemCount is set before the loop so each updateWidget call
     * sees the current address count.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Context appContext = ContextUtils.getApplicationContext(context);
        AppContainer.getInstance().init(appContext);

        if (AppContainer.getInstance().getRepository() != null) {
            if (navigator == null)
                navigator = new WidgetNavigator(appContext, AppContainer.getInstance().getRepository());
            listItemCount = AppContainer.getInstance().getRepository().getAddresses().size();
            for (int widgetId : appWidgetIds) {
                updateWidget(appContext, appWidgetManager, widgetId);
            }
        }

        startOrStopService(appContext);
        super.onUpdate(appContext, appWidgetManager, appWidgetIds);
    }

    /**
     * Hands the refresh to WidgetDataService with the address and widget ids. Any failure to
     * enqueue is printed and dropped, which leaves the spinner shown by showRefreshing in place.
     */
    protected void startDataService(Context context, long addressId, int appWidgetId) {
        try {
            Intent intent = new Intent(context, WidgetDataService.class);
            intent.putExtra("com.storevn.weather.forecast.prp.WIDGET_REFRESH",
                    "com.storevn.weather.forecast.prp.WIDGET_REFRESH");
            intent.putExtra("ADDRESS_ID", addressId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            WidgetDataService.enqueue(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the data to the intent's own URI form puts the widget id into the part of the intent
     * used for matching. Without it, extras alone would not separate the intents, and every widget
     * could be bound to the same list factory.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void setListAdapters(Context context, RemoteViews views, int appWidgetId) {
        Intent hourlyListIntent = new Intent(context, WidgetHourlyService.class);
        hourlyListIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        hourlyListIntent.setData(Uri.parse(hourlyListIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_hourly_list, hourlyListIntent);
        // The empty views show when a list has no items.
        views.setEmptyView(R.id.widget_hourly_list, R.id.widget_hourly_empty);

        Intent dailyListIntent = new Intent(context, WidgetDailyService.class);
        dailyListIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dailyListIntent.setData(Uri.parse(dailyListIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_daily_list, dailyListIntent);
        views.setEmptyView(R.id.widget_daily_list, R.id.widget_daily_empty);
    }

    /**
     * Records the refreshing state and swaps the static refresh icon for the animated one.
     * partiallyUpdateAppWidget changes only these two views and leaves the rest of the widget as
     * it is.
     */
    protected void showRefreshing(Context context, int appWidgetId, long addressId) {
        WidgetPrefs.setRefreshing(context, appWidgetId, addressId);
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));
        views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
        views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * alpha runs from 0 to 1 and is scaled to 0 to 255, so 0.6 gives 153. The gradient is rendered
     * to a bitmap and redrawn onto that same bitmap with a 50-pixel corner radius, and the result
     * becomes the background image. Only a missing resource is caught.
     */
    protected void setBackground(@NonNull Context context, @NonNull RemoteViews views,
                                 int appWidgetId, float alpha) {
        try {
            Drawable gradient = createGradient(context, R.color.dark, R.color.dark);
            gradient.setAlpha(Math.round(alpha * 255));
            Bitmap bitmap = RoundedBitmapDrawer.toBitmap(gradient);
            Canvas canvas = new Canvas(bitmap);
            RoundedBitmapDrawer drawable = new RoundedBitmapDrawer(bitmap);
            drawable.setRadius(50f);
            drawable.draw(canvas);
            views.setImageViewBitmap(R.id.iv_background_widget, bitmap);
        } catch (Resources.NotFoundException e) {
            Logger.error(e);
        }
    }
}
