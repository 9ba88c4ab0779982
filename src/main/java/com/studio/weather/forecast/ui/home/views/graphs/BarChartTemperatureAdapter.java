/*
 * Draws daily temperatures as a horizontal row of bars, one column per DailyTemperature, with max
 * and min labels. Each bar's height comes from how far that day's max lies below the highest max.
 * Column widths stay as the layout sets them until updateItemWidth receives the parent's width.
 * That method splits the width evenly among the items and rebinds every row.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.model.DailyTemperature;
import com.studio.weather.forecast.ui.base.BaseViewHolder;

import java.util.List;

import common.utils.Logger;
import lib.utils.ToastUtils2;
import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<DailyTemperature> items;
    private boolean whiteText;
    /**
     * Zero means the width is not yet known, and bindItem leaves the column's layout width
     * untouched.
     */
    private int itemWidth = 0;

    public BarChartTemperatureAdapter(Context context, List<DailyTemperature> items, boolean
            whiteText) {
        this.context = context;
        this.items = items;
        this.whiteText = whiteText;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_graph_temperature, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.lnl_item_bar_chart)
        LinearLayout lnlItemBarChart;

        @BindView(R.id.tv_temp_max)
        AutofitTextView tvTempMax;

        @BindView(R.id.tv_temp_min)
        AutofitTextView tvTempMin;

        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChart;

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
            DailyTemperature temperatureRange = items.get(position);
            tvTempMin.setText(String.valueOf(temperatureRange.minTemp));
            tvTempMax.setText(String.valueOf(temperatureRange.maxTemp));
            // The flag is fixed for the adapter's lifetime, so reused holders never need switching
            // back to another colour.
            if (whiteText) {
                tvTempMax.setTextColor(Color.WHITE);
                tvTempMin.setTextColor(Color.WHITE);
            }

            applyBarHeight(ivChart, temperatureRange);

            if (itemWidth != 0) {
                // The width is written into the existing layout params without calling
                // setLayoutParams. It takes effect on the next layout pass, which the rebind from
                // notifyDataSetChanged in updateItemWidth brings about.
                lnlItemBarChart.getLayoutParams().width = itemWidth;
            }
        }
    }

    // Bar height within 110dp, shorter the further the day's max is below the highest max
    private void applyBarHeight(View view, DailyTemperature temperatureRange) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The arithmetic is integer and divides first. With 110dp = 330px, tempRange 10,
            // highestTemp 30 and maxTemp 27, this gives 330/10 = 33, then 33 × (10 − 3) = 231px.
            // The remainder of the division is lost. A tempRange of 0 throws ArithmeticException,
            // which the catch below logs, leaving the bar's previous height.
            layoutParams.height = (ToastUtils2.dpToPx(context, 110) /
                    temperatureRange.tempRange) *
                    (temperatureRange.tempRange -
                            (temperatureRange.highestTemp - temperatureRange.maxTemp));
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void updateItemWidth(int width) {
        // For example, 1080px over 7 items gives 154px per column, with the remainder dropped.
        // Math.max keeps an empty list from dividing by zero.
        itemWidth = width / Math.max(1, getItemCount());
        notifyDataSetChanged(); // refresh layout
    }
}
