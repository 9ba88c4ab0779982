/*
 * Connects a RadarLayerAdapter.ViewHolder to the views in its row layout and later releases them.
 * The constructor looks up each of the four views by id in the row and assigns it to the matching
 * holder field. unbind sets those fields back to null and may be called only once per binding.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class RadarLayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RadarLayerAdapter.ViewHolder target;

  public RadarLayerAdapter$ViewHolder_ViewBinding(RadarLayerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, so a
    // layout change shows up at bind time instead of as a null field later.
    target.itemSelected = Utils.findRequiredViewAsType(source, R.id.img_item_selected, "field 'itemSelected'", ImageView.class);
    target.imgRadarLayer = Utils.findRequiredViewAsType(source, R.id.img_radar_layer, "field 'imgRadarLayer'", ImageView.class);
    target.tvRadarLayerTitle = Utils.findRequiredViewAsType(source, R.id.tv_radar_layer_title, "field 'tvRadarLayerTitle'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RadarLayerAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are, so a second unbind fails at this check instead of
    // repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelected = null;
    target.imgRadarLayer = null;
    target.tvRadarLayerTitle = null;
    target.itemView = null;
  }
}
