/*
 * Binds GraphsFragment's toolbar and attaches a click listener to fragment_container that forwards
 * to fakeClick. unbind nulls the toolbar, removes the listener and drops the stored view. The
 * container view is kept in a field so unbind can detach the listener.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class GraphsFragment_ViewBinding implements Unbinder {
  private GraphsFragment target;

  private View fragmentContainer;

  public GraphsFragment_ViewBinding(final GraphsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_weather_detail, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    fragmentContainer = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    GraphsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Removing the listener releases the anonymous listener, which holds a reference to the
    // fragment.
    fragmentContainer.setOnClickListener(null);
    fragmentContainer = null;
  }
}
