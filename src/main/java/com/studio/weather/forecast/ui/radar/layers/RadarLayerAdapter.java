/*
 * Lists the available radar layers, one row each with an icon and a title, and marks the row whose
 * id equals the current selection. Tapping a row stores its id as the new selection and reports it
 * to the RadarLayerListener. It then rebinds every row so the check mark moves to the tapped
 * layer. The caller passes only the starting selection; after construction the selection lives in
 * this adapter.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.model.RadarLayer;
import com.studio.weather.forecast.ui.base.BaseViewHolder;

import java.util.List;

public class RadarLayerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private Context context;
  private List<RadarLayer> layers;
  /**
   * Id of the checked layer, compared with equals against each RadarLayer id; a null value checks
   * no row, since equals with null is false.
   */
  private String selectedLayerId;
  private RadarLayerListener listener;

  RadarLayerAdapter(
      Context context,
      List<RadarLayer> layers,
      String selectedLayerId,
      RadarLayerListener listener) {
    this.context = context;
    this.layers = layers;
    this.selectedLayerId = selectedLayerId;
    this.listener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Passing attachToRoot as false lets RecyclerView add the row itself, while the parent still
    // supplies the layout params.
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_radar_layer, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bindItem(position);
  }

  @Override
  public int getItemCount() {
    // The list is read live, so any change to it needs a notify call before the next layout.
    return layers.size();
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.img_radar_layer)
    ImageView imgRadarLayer;

    @BindView(R.id.tv_radar_layer_title)
    TextView tvRadarLayerTitle;

    @BindView(R.id.img_item_selected)
    ImageView itemSelected;

    /**
     * This field holds the LinearLayout with id item_view and hides the itemView field of
     * RecyclerView.ViewHolder, so the click listener below goes on that layout.
     */
    @BindView(R.id.item_view)
    LinearLayout itemView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onBindItem() {

    }

    @Override
    public void bindItem(int position) {
      super.bindItem(position);
      RadarLayer radarLayer = layers.get(position);
      imgRadarLayer.setImageResource(radarLayer.getIconResId());
      tvRadarLayerTitle.setText(radarLayer.getTitle());
      // Each bind sets visibility both ways because rows are recycled; a reused row would
      // otherwise keep the check mark of the layer it showed before.
      if (radarLayer.getId().equals(selectedLayerId)) {
        itemSelected.setVisibility(View.VISIBLE);
      } else {
        itemSelected.setVisibility(View.GONE);
      }

      // The lambda captures this position's RadarLayer, and each rebind replaces the listener, so
      // a recycled row never reports a stale layer.
      itemView.setOnClickListener(view -> onItemClick(radarLayer, view));
    }

    private void onItemClick(RadarLayer radarLayer, View view) {
      // This writes the adapter's own field, not a copy in the holder, so the rebind of all rows
      // below sees the new id.
      selectedLayerId = radarLayer.getId();
      if (listener != null) {
        listener.onLayerSelected(selectedLayerId);
      }
      // All rows are refreshed rather than two, because the position of the previously checked row
      // is not tracked.
      notifyDataSetChanged();
    }
  }
}
