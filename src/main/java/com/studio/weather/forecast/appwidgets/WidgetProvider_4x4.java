/*
 * Supplies BaseWidgetProvider with the layout and a four-row count for a 4x4 widget, and adds work
 * after the base update. getLayoutResId returns the first matching size tier, from XX-large down,
 * with the plain 4x4 layout as the fallback.
 */
package com.studio.weather.forecast.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.BaseWidgetProvider;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider_4x4 extends BaseWidgetProvider {

    @Override
    public int getLayoutResId(Context context) {
        if (isXXLargeSize(context)) {
            return R.layout.view_widget_4x4_xxlarge;
        } else if (isXLargeSize(context)) {
            return R.layout.view_widget_4x4_xlarge;
        } else if (isLargeSize(context)) {
            return R.layout.view_widget_4x4_large;
        } else {
            return R.layout.view_widget_4x4;
        }
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The base update runs first; the steps below then use the inherited remoteViews field and
        // do nothing when it is null.
        super.updateWidget(context, appWidgetManager, appWidgetId);

        try {
            if (remoteViews != null) {
                setupViews(context, remoteViews, appWidgetId);
                // The views are filled and this widget id is refreshed before the views are pushed
                // to AppWidgetManager; if any step throws, the error is logged and nothing more is
                // pushed here.
                WidgetRefresher.refreshWidget(context, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public int getRowCount() {
        return 4;
    }
}
