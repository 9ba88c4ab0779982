/*
 * Turns a shared list of DataDay entries into daily rows. onBindViewHolder hands the work to the
 * holder's bindItem, which reads the day at that position and the adapter's current weather for
 * the time zone. setWeather must therefore run before a notify for new weekday names to show. Taps
 * go to the HomeListener given at construction.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.ui.home.HomeListener;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * One row per day: weekday, icon, chance of precipitation and high/low. A tap reports the day.
 * The list is held by reference; the owner changes it in place and notifies.
 */
public class DailyItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<DataDay> days;
    /**
     * Not final, because setWeather replaces it; it may be null.
     */
    private WeatherEntity weather;
    private final HomeListener listener;

    public DailyItemAdapter(Context context, List<DataDay> days, WeatherEntity weather, HomeListener listener) {
        this.context = context;
        this.days = days;
        this.weather = weather;
        this.listener = listener;
    }

    /**
     * The weather gives the time zone of the weekday names.
     */
    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All the row work happens in ViewHolder.bindItem; onBindItem is left empty.
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_daily_day)
        TextView tvDay;
        @BindView(R.id.iv_daily_summary)
        ImageView ivSummary;
        @BindView(R.id.tv_daily_chance_of_rain)
        TextView tvChanceOfRain;
        @BindView(R.id.tv_daily_max_min)
        TextView tvMaxMin;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
        }

        @Override
        public void bindItem(int position) {
            super.bindItem(position);
            DataDay day = days.get(position);
            // With no weather the time zone is null, and it is passed to DateFormatUtils as it is.
            String timeZone = weather != null ? weather.getTimezone() : null;
            // getTime() is in seconds and the long multiply gives milliseconds: 1700000000 becomes
            // 1700000000000. "EEEE" gives the full weekday name.
            tvDay.setText(DateFormatUtils.formatTime(day.getTime() * 1000L, timeZone, "EEEE"));
            // Rows pass a fixed hour of 12, so the icon is chosen as for midday.
            ivSummary.setImageResource(WidgetServiceUtils.getWeatherIcon(day.getIcon(), 12));
            // The cast truncates: 0.456 shows 45%.
            tvChanceOfRain.setText((int) (day.getPrecipProbability() * 100.0) + "%");
            tvMaxMin.setText(WeatherUtils.formatTemperature(context, day.getTemperatureMax()) + "° / "
                    + WeatherUtils.formatTemperature(context, day.getTemperatureMin()) + "°");
            // A new listener on each bind captures this row's day, so a recycled view reports the
            // day it now shows. listener must be non-null or the tap throws.
            itemView.setOnClickListener(view -> listener.onDayClicked(day));
        }
    }
}
