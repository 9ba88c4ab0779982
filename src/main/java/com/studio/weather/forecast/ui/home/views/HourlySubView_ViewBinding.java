/*
 * Binds a HourlySubView to its layout. The constructor puts the hourly RecyclerView into rvHourly
 * and routes clicks on the "more" text to onMoreClicked. unbind nulls the field, detaches the
 * listener and throws if called twice.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class HourlySubView_ViewBinding implements Unbinder {
  private HourlySubView target;

  private View viewMore;

  public HourlySubView_ViewBinding(final HourlySubView target, View source) {
    this.target = target;

    View view;
    target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rv_hourly_subview, "field 'rvHourly'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_hourly_subview_more, "method 'onMoreClicked'");
    viewMore = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // reaches onMoreClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HourlySubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHourly = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
