/*
 * Supplies BaseWidgetProvider with the layout and a two-row count for a 4x2 widget. getLayoutResId
 * tests the size tiers from XX-large down to large and returns the first match, so the largest
 * tier wins if several hold; otherwise the plain 4x2 layout is used.
 */
package com.studio.weather.forecast.appwidgets;

import android.content.Context;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.BaseWidgetProvider;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider_4x2 extends BaseWidgetProvider {

    @Override
    public int getLayoutResId(Context context) {
        if (isXXLargeSize(context)) {
            return R.layout.view_widget_4x2_xxlarge;
        } else if (isXLargeSize(context)) {
            return R.layout.view_widget_4x2_xlarge;
        } else if (isLargeSize(context)) {
            return R.layout.view_widget_4x2_large;
        } else {
            return R.layout.view_widget_4x2;
        }
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
