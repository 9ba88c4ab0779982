/*
 * Binds the guide fragment's pager, indicator, label and icon by id and sends clicks on
 * ll_next_page to onNextGuide. The clickable view is kept in clickView because the fragment holds
 * no field for it, and unbind needs it to remove the listener. unbind nulls the fragment's fields
 * and throws if it runs a second time.
 */
package com.studio.weather.forecast.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.custom.indicator.CirclePageIndicator;

public class AppWidgetsGuideFragment_ViewBinding implements Unbinder {
  private AppWidgetsGuideFragment target;

  private View clickView;

  @UiThread
  public AppWidgetsGuideFragment_ViewBinding(AppWidgetsGuideFragment target, View source) {
    this.target = target;

    target.pagerWidgetGuide = Utils.findRequiredViewAsType(source, R.id.pager_widget_guide, "field 'pagerWidgetGuide'", ViewPager.class);
    target.circlePager = Utils.findRequiredViewAsType(source, R.id.circle_pager, "field 'circlePager'", CirclePageIndicator.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    target.ivNextGuide = Utils.findRequiredViewAsType(source, R.id.iv_next_guide, "field 'ivNextGuide'", AppCompatImageView.class);
    View view =
        Utils.findRequiredView(source, R.id.ll_next_page, "method 'onNextGuide'");
    clickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not move ahead two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextGuide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppWidgetsGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerWidgetGuide = null;
    target.circlePager = null;
    target.tvNextGuide = null;
    target.ivNextGuide = null;

    // Removing the listener stops a late click from calling onNextGuide after the fragment's views
    // have been nulled.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
