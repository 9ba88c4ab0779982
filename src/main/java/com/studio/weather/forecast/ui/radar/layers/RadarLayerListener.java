/*
 * Callbacks from the radar layer picker: onHidden runs after the panel finishes hiding, and
 * onLayerSelected receives the id of the tapped layer.
 */
package com.studio.weather.forecast.ui.radar.layers;

public interface RadarLayerListener {

  void onHidden();

  void onLayerSelected(String id);
}
