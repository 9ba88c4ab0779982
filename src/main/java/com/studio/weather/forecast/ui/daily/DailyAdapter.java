/*
 * Binds a list of days to rows. onCreateViewHolder inflates a row, onBindViewHolder hands the
 * position to the holder, and the holder's bindItem reads days at that position and fills every
 * view. The adapter keeps the list, the weather entity used for the timezone, and the listener it
 * was given. It reads the unit setting from context on each bind.
 */
package com.studio.weather.forecast.ui.daily;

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
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * One row per day on the hourly row layout: date, high/low and summary, precipitation, humidity,
 * cloud cover, UV and wind. A tap hands the day to the listener.
 */
public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Receives the tapped day as stored, with its time still in seconds.
     */
    public interface DayListener {
        void onDayClicked(DataDay dataDay);
    }

    private final Context context;
    private final List<DataDay> days;
    private final WeatherEntity weatherEntity;
    private final DayListener listener;

    /**
     * days is read on every bind and count, so changes to it show only once the adapter is
     * notified.
     */
    DailyAdapter(Context context, List<DataDay> days, WeatherEntity weatherEntity, DayListener listener) {
        this.context = context;
        this.days = days;
        this.weatherEntity = weatherEntity;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_hour, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail_item)
        ImageView ivThumbnailItem;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_temp_and_summary)
        TextView tvTempAndSummary;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.tv_humidity)
        TextView tvHumidity;
        @BindView(R.id.tv_cloud_cover)
        TextView tvCloudCover;
        @BindView(R.id.tv_uv_index)
        TextView tvUvIndex;
        @BindView(R.id.tv_wind)
        TextView tvWind;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Empty because bindItem is overridden and does the binding.
         */
        @Override
        protected void onBindItem() {
        }

        @Override
        public void bindItem(int pos) {
            super.bindItem(pos);
            DataDay day = days.get(pos);
            ivThumbnailItem.setImageResource(WidgetServiceUtils.getWeatherIcon(day.getIcon(), 12));
            // Day times are in seconds, so 86400 becomes 86,400,000 ms, which is then labelled in
            // the address's timezone.
            tvTime.setText(DateFormatUtils.getDateLabel(context, day.getTime() * 1000L, weatherEntity.getTimezone(), true));
            // Read on each bind, so rebinding after a unit change shows the new unit; the text
            // reads max, unit, slash, min, unit, dash, summary.
            String unit = context.getString(AppSettings.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c);
            tvTempAndSummary.setText(WeatherUtils.formatTemperature(context, day.getTemperatureMax()) + unit + " / "
                    + WeatherUtils.formatTemperature(context, day.getTemperatureMin()) + unit + " - "
                    + WidgetServiceUtils.localizeSummary(day.getSummary(), context, true));
            // Probabilities from 0 to 1 are scaled and cut toward zero, so 0.456 shows as 45%.
            tvRainProbability.setText("(" + WidgetServiceUtils.getPrecipSummary(context, day.getPrecipType()) + ") "
                    + (int) (day.getPrecipProbability() * 100.0) + "%");
            tvHumidity.setText(WeatherUtils.formatHumidity(context, day.getHumidity(), false));
            // The same truncation applies: 0.999 shows as 99%.
            tvCloudCover.setText((int) (day.getCloudCover() * 100.0) + "%");
            tvUvIndex.setText(WidgetServiceUtils.getUvIndexLabel(context, day.getUvIndex()));
            tvWind.setText(WeatherUtils.formatWindSpeed(context, day.getWindSpeed(), true) + " - "
                    + WidgetServiceUtils.getWindDirection(day.getWindBearing(), context));
            // Set on each bind, so a recycled row reports its current day and not the one it first
            // showed.
            itemView.setOnClickListener(view -> listener.onDayClicked(day));
        }
    }
}
