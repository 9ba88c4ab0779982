/*
 * Connects a HourlyFragment to its inflated layout through ButterKnife's Unbinder. The constructor
 * fills the six view fields and attaches the container's click handler, and unbind reverses both.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  private View viewFragmentContainer;

  public HourlyFragment_ViewBinding(final HourlyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if fragment_hourly_daily lacks the id or the view has another type, so a
    // layout change shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeCLick'");
    viewFragmentContainer = view;
    // The debouncing listener ignores clicks that follow another too quickly, then forwards the
    // click to fakeCLick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeCLick();
      }
    });
  }

  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    // Calling unbind twice is an error; HourlyFragment calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.progressBar = null;
    target.tvHourlyByTime = null;
    target.tvAlphaOverlay = null;

    // Removing the listener drops its reference to the fragment, so the container view no longer
    // holds the fragment.
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
