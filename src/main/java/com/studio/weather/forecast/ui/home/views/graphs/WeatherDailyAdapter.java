package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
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

/**
 * Lays out one short day-name cell per daily entry. Cells can be stretched to share a given total
 * width.
 */
public class WeatherDailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private Context context;
    private List<DataDay> days;
    private String timeZone;
    private boolean whiteText;
    private int itemWidth = 0;

    public WeatherDailyAdapter(Context context, List<DataDay> days, String str, boolean z) {
        this.context = context;
        this.days = days;
        this.timeZone = str;
        this.whiteText = z;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bindItem(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_day, viewGroup, false);
        return new ViewHolder(inflate);
    }


    /**
     * Splits the width evenly by integer division, so the remainder is dropped: 700 px over 7 days
     * gives 100 px each. The rebind is needed for existing cells to pick up the new width.
     */
    public void setTotalWidth(int i) {
        this.itemWidth = i / Math.max(1, getItemCount());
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
        public void bindItem(int i) {
            super.bindItem(i);
            DataDay dataDay = WeatherDailyAdapter.this.days.get(i);
            if (dataDay != null) {
                // The cast to long comes before the multiply, so the seconds-to-milliseconds step
                // cannot overflow int. "EEE" gives the short weekday name in the address's time
                // zone.
                String formatDate = DateFormatUtils.formatTime(((long) dataDay.getTime()) * 1000, WeatherDailyAdapter.this.timeZone, "EEE");
                this.tvDay.setText(formatDate);

                if (WeatherDailyAdapter.this.whiteText) {
                    this.tvDay.setTextColor(-1);
                }

                // Zero means no width has been set yet, so the layout's own width stays.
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
