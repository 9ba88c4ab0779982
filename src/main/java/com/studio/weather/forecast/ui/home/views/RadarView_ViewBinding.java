/*
 * Binds a RadarView's WebView field and sends clicks on the cover view to onRadarClicked through a
 * debouncing listener. unbind clears both and throws if called a second time.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class RadarView_ViewBinding implements Unbinder {
  private RadarView target;

  private View viewCover;

  public RadarView_ViewBinding(final RadarView target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_radar_preview, "field 'webView'", WebView.class);
    // The click listener goes on the cover view; the WebView itself gets no listener here.
    view = Utils.findRequiredView(source, R.id.view_radar_preview_cover, "method 'onRadarClicked'");
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadarClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RadarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewCover.setOnClickListener(null);
    viewCover = null;
  }
}
