/*
 * Binds a DailySubview to its inflated layout. The constructor puts the daily RecyclerView into
 * the target's rvDaily field and sends clicks on the "more" text to onMoreClicked through a
 * debouncing listener. unbind undoes both and can run only once.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class DailySubview_ViewBinding implements Unbinder {
  private DailySubview target;

  private View viewMore;

  public DailySubview_ViewBinding(final DailySubview target, View source) {
    this.target = target;

    View view;
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_daily_subview, "field 'rvDaily'", RecyclerView.class);
    // findRequiredView throws if source has no view with this id, so the layout must contain both
    // ids.
    view = Utils.findRequiredView(source, R.id.tv_daily_subview_more, "method 'onMoreClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DailySubview target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDaily = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
