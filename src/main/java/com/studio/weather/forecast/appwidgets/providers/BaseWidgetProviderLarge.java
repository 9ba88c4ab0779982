/*
 * Only the page size differs from BaseWidgetProvider: setupViews stores 6 for each widget, so the
 * list factories show six items a page.
 */
package com.studio.weather.forecast.appwidgets.providers;

/**
 * The 5-column widgets: drawn like the 4-column ones, with six items on a page of their lists.
 */
public abstract class BaseWidgetProviderLarge extends BaseWidgetProvider {

    @Override
    protected int getPageSize() {
        return 6;
    }
}
