/*
 * Binds a daily-forecast fragment's view fields to views looked up by id in a source layout, and
 * sends clicks on the container view to the fragment's fakeCLick method. The constructor does all
 * lookups at once. unbind then clears every field it set and removes the listener, and it may run
 * only once per binding.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class DailyFragment_ViewBinding implements Unbinder {
  private DailyFragment fragment;

  private View fragmentContainer;

  public DailyFragment_ViewBinding(final DailyFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws, naming the field in its message, if the id is not found under source or
    // the view is not of the requested type.
    fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    fragment.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    fragment.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    fragment.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
    fragment.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    // The container is kept in a field so that unbind can remove the listener set on it below.
    View view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeCLick'");
    fragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.fakeCLick();
      }
    });
  }

  @Override
  public void unbind() {
    DailyFragment fragment = this.fragment;
    // A null fragment means unbind already ran, so a second call fails here and does nothing else.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later call takes the check above.
    this.fragment = null;

    fragment.toolbar = null;
    fragment.ivBackground = null;
    fragment.rvHourlyDaily = null;
    fragment.tvHourlyByTime = null;
    fragment.tvAlphaOverlay = null;

    // Removing the listener drops the anonymous listener's hold on the fragment it calls.
    fragmentContainer.setOnClickListener(null);
    fragmentContainer = null;
  }
}
