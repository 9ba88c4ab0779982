/*
 * Immutable data for one widget gallery card: preview and background drawable ids plus a display
 * name. The fields are package-private, so only the ui.widgets package reads them.
 */
package com.studio.weather.forecast.ui.widgets;

import androidx.annotation.DrawableRes;

/**
 * One card of the widget gallery: the widget's preview drawn over a weather background.
 */
public class WidgetPreviewItem {
  @DrawableRes final int previewImage;

  final String name;

  @DrawableRes final int backgroundImage;

  public WidgetPreviewItem(@DrawableRes int previewImage, String name, @DrawableRes int backgroundImage) {
    this.previewImage = previewImage;
    this.name = name;
    this.backgroundImage = backgroundImage;
  }
}
