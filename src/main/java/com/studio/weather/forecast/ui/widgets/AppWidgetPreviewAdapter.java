/*
 * Fills a grid with widget previews from a list the caller supplies. Each row inflates
 * item_app_widgets, binds its views with ButterKnife and shows the item's name, preview image and
 * background image. A tapped card only signals the listener, with no position or item, so every
 * card leads to the same action. The list is kept by reference, so whoever changes it must notify
 * the adapter.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.WeatherUtils;

import java.util.List;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private Context context;

  private List<WidgetPreviewItem> previews;

  private OnPreviewClickListener listener;

  public AppWidgetPreviewAdapter(Context context, List<WidgetPreviewItem> previews,
      OnPreviewClickListener listener) {
    this.context = context;
    this.previews = previews;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    // The count follows the shared list directly, and an empty list shows no rows.
    return previews.size();
  }

  @Override public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    // Binding is handed to the holder, which reads previews at this position itself.
    holder.bindItem(position);
  }

  @NonNull @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(context).inflate(R.layout.item_app_widgets, parent, false);
    return new ViewHolder(itemView);
  }

  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.card_view) CardView cardView;

    @BindView(R.id.iv_widget_preview) AppCompatImageView ivWidgetPreview;

    @BindView(R.id.iv_background_preview) AppCompatImageView ivBackgroundPreview;

    @BindView(R.id.tv_widget_name) TextView tvWidgetName;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override public void bindItem(int position) {
      super.bindItem(position);

      // Reads from the outer adapter's list, so the position must be inside previews.
      WidgetPreviewItem preview = previews.get(position);

      // bind data to views
      tvWidgetName.setText(preview.name);
      WeatherUtils.loadImageWithPlaceholder(context, preview.previewImage, ivWidgetPreview, false);
      WeatherUtils.loadImageWithPlaceholder(context, preview.backgroundImage, ivBackgroundPreview,
          false);

      // The click handler is set again on every bind because a recycled holder may show a
      // different item.
      cardView.setOnClickListener(this::onCardClick);
    }

    private void onCardClick(View v) {
      // A null listener makes a tap do nothing.
      if (listener != null) listener.onPreviewClick();
    }

    @Override protected void onBindItem() {

    }
  }

  public interface OnPreviewClickListener {
    void onPreviewClick();
  }
}
