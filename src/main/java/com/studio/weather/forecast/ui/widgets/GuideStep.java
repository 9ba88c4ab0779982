/*
 * Holds one guide page's text and drawable id, which GuidePagerAdapter passes to its page
 * fragment.
 */
package com.studio.weather.forecast.ui.widgets;

import androidx.annotation.DrawableRes;

/**
 * One page of the "how to add a widget" guide.
 */
public class GuideStep {
  final String text;

  @DrawableRes final int image;

  public GuideStep(String text, @DrawableRes int image) {
    this.text = text;
    this.image = image;
  }
}
