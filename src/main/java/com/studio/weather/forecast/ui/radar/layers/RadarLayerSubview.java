/*
 * Side panel that shows the radar layer list and slides it in and out. The constructor takes the
 * saved layer type from AppSettings as the first selection and builds the rows for the given layer
 * ids through RadarUtils. It hands the RadarLayerListener to the adapter and then starts hidden.
 * hide slides the list off to the left and, once the animation time has passed, makes the panel
 * GONE and calls onHidden. show reverses this, and the hidden flag decides whether a pending hide
 * still takes effect.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.helpers.RadarUtils;
import com.studio.weather.forecast.model.RadarLayer;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;

import java.util.List;

@SuppressLint("ViewConstructor")
public class RadarLayerSubview extends BaseSubview {

  //Const values
  private final int animDuration = 300;

  private RadarLayerAdapter layerAdapter;
  private Context context;
  private RadarLayerListener listener;
  /**
   * Passed once to the adapter, which keeps its own copy of the selection from then on.
   */
  private String selectedLayerId;
  /**
   * Set by hide and cleared by show; onHideFinished reads it, so a show within the animation time
   * after a hide cancels the GONE step.
   */
  private boolean hidden = false;
  private final List<String> layerIds;
  private final Handler handler = new Handler();
  private final Runnable hideFinished = this::onHideFinished;

  @BindView(R.id.img_outside)
  ImageView viewOutside;

  @BindView(R.id.rv_radar_layers)
  RecyclerView rvRadarLayers;

  public RadarLayerSubview(
      Context context, List<String> layerIds, RadarLayerListener listener) {
    super(context);
    this.listener = listener;
    this.context = getContext();
    this.layerIds = layerIds;
    // setUp needs selectedLayerId, so the setting is read first; setUp also uses rvRadarLayers and
    // so relies on it already being bound here.
    selectedLayerId = AppSettings.getRadarLayerType(this.context);
    setUp();
  }

  private void onHideFinished() {
    // Does nothing if show ran after the hide that scheduled this call.
    if (hidden) {
      setVisibility(View.GONE);
      if (listener != null) {
        listener.onHidden();
      }
    }
  }

  public void hide() {
    hidden = true;
    // 210dp is converted to pixels for this screen and negated, which slides the list left and out
    // of view.
    ViewCompat.animate(rvRadarLayers).translationX(-ToastUtils2.dpToPx(context, 210)).setDuration(animDuration).start();
    // Handler() uses the constructing thread's looper. The delay matches the animation, so GONE and
    // onHidden come after the slide; an earlier hide still pending is dropped for this one.
    handler.removeCallbacks(hideFinished);
    handler.postDelayed(hideFinished, animDuration);
  }

  protected void setUp() {
    List<RadarLayer> radarLayers =
        RadarUtils.buildLayerList(context, layerIds);
    layerAdapter =
        new RadarLayerAdapter(context, radarLayers, selectedLayerId,
            listener);
    rvRadarLayers.setLayoutManager(new LinearLayoutManager(context));
    rvRadarLayers.setAdapter(layerAdapter);
    // Starts the panel hidden; because hide also schedules onHideFinished, the listener gets
    // onHidden once shortly after construction.
    hide();
  }

  @Override
  public int getLayout() {
    return R.layout.subview_radar_layer;
  }

  public void show() {
    hidden = false;
    // Visibility comes back before the slide-in, so the animation can be seen from its first
    // frame.
    setVisibility(View.VISIBLE);
    ViewCompat.animate(rvRadarLayers).translationX(0.0F).setDuration(animDuration).start();
  }

  /**
   * A tap on the area outside the list closes the panel.
   */
  @OnClick(R.id.img_outside)
  void onHideView() {
    hide();
  }
}
