/*
 * Wires a RadarLayerSubview to its layout views. It assigns the outside image and the layer
 * RecyclerView to the subview's fields and sends taps on the outside image to onHideView. unbind
 * clears both fields and the click listener, and throws if called a second time.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class RadarLayerSubview_ViewBinding implements Unbinder {
  private RadarLayerSubview target;

  private View outsideView;

  public RadarLayerSubview_ViewBinding(RadarLayerSubview target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast, because the same instance serves as both the field
    // and the click target.
    view = Utils.findRequiredView(source, R.id.img_outside, "field 'viewOutside' and method 'onHideView'");
    target.viewOutside = Utils.castView(view, R.id.img_outside, "field 'viewOutside'", ImageView.class);
    // Kept so unbind can still remove the click listener after target has been cleared.
    outsideView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables, so rapid taps do not call onHideView several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHideView();
      }
    });
    target.rvRadarLayers = Utils.findRequiredViewAsType(source, R.id.rv_radar_layers, "field 'rvRadarLayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RadarLayerSubview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOutside = null;
    target.rvRadarLayers = null;

    // Removing the listener drops the anonymous class, which holds a reference to the target.
    outsideView.setOnClickListener(null);
    outsideView = null;
  }
}
