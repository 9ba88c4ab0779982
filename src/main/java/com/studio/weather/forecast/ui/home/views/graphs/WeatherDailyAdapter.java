/*
 * Recycler adapter that shows one short weekday label per forecast day, formatted in the given
 * time zone and optionally drawn in white. setTotalWidth spreads a total width evenly across the
 * rows and rebinds all of them; until it is called, each label keeps its inflated layout width.
 * Binding goes through BaseViewHolder.bindItem, which the inner holder overrides, while onBindItem
 * is left empty.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.List;

public class WeatherDailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private Context context;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list appear after
     * a notify call.
     */
    private List<DataDay> days;
    private String timeZone;
    private boolean whiteText;
    /**
     * Width given to each label; 0 means the inflated layout width is left unchanged.
     */
    private int itemWidth = 0;

    public WeatherDailyAdapter(Context context, List<DataDay> days, String timeZone, boolean whiteText) {
        this.context = context;
        this.days = days;
        this.timeZone = timeZone;
        this.whiteText = whiteText;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_day, viewGroup, false);
        return new ViewHolder(view);
    }


    public void setTotalWidth(int totalWidth) {
        // Math.max prevents division by zero for an empty list; e.g. a total of 700 across 7 days
        // gives 100 each, and integer division drops any remainder.
        this.itemWidth = totalWidth / Math.max(1, getItemCount());
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onBindItem() {
        }

        @Override
        public void bindItem(int position) {
            super.bindItem(position);
            DataDay dataDay = WeatherDailyAdapter.this.days.get(position);
            if (dataDay != null) {
                // "EEE" gives the short weekday name in the address's time zone.
                this.tvDay.setText(DateFormatUtils.formatTime(dataDay.getTime() * 1000, WeatherDailyAdapter.this.timeZone, "EEE"));

                // The color is only ever set to white and never reset; whiteText is fixed for the
                // adapter, so recycled rows stay consistent.
                if (WeatherDailyAdapter.this.whiteText) {
                    this.tvDay.setTextColor(Color.WHITE);
                }

                if (WeatherDailyAdapter.this.itemWidth != 0) {
                    this.tvDay.getLayoutParams().width = WeatherDailyAdapter.this.itemWidth;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }
}
