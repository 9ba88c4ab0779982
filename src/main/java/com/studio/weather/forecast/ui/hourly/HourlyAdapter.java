/*
 * Shows a weather entity's hourly forecast as a RecyclerView list with one row per DataHour. The
 * list object belongs to the caller, so the rows follow when the caller refills it and calls
 * notifyDataSetChanged. The entity supplies the zone offset, the current hour for icons and the
 * timezone for date labels. Each row is inflated from item_data_hour and filled in
 * ViewHolder.bindItem, which reads the unit and clock-format settings on every bind, so a settings
 * change appears on the next rebind.
 */
package com.studio.weather.forecast.ui.hourly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Shared with HourlyFragment, which clears and refills this same instance; it is read by
     * position on every bind.
     */
    private List<DataHour> hourlyList;
    private Context context;
    private WeatherEntity weatherEntity;

    HourlyAdapter(Context context, List<DataHour> hourlyList, WeatherEntity weatherEntity) {
        this.context = context;
        this.hourlyList = hourlyList;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Delegates to the holder, so all row filling happens in ViewHolder.bindItem.
        holder.bindItem(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_hour, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hourlyList.size();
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

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields to views found in this row; without it every field below
            // stays null and bindItem throws.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {

        }

        @Override
        @SuppressLint("DefaultLocale")
        public void bindItem(int pos) {
            super.bindItem(pos);
            DataHour hour = hourlyList.get(pos);
            // The icon choice uses both the hour's icon code and the entity's current hour.
            ivThumbnailItem.setImageResource(WidgetServiceUtils.getWeatherIcon(hour.getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity)));
            // DataHour time is in seconds and formatting needs milliseconds, so 3600 becomes
            // 3600000.
            long time = hour.getTime() * 1000L;
            StringBuilder sb = new StringBuilder();
            // Example output is "03:00 PM (label)" in 12-hour mode or "15:00 (label)" otherwise,
            // with the time shifted by the entity's offset.
            if (AppSettings.is12HourFormat(context)) {
                sb.append(DateFormatUtils.formatTime(time, WidgetServiceUtils.getOffsetMillis(weatherEntity), "hh:mm a"));
            } else {
                sb.append(DateFormatUtils.formatTime(time, WidgetServiceUtils.getOffsetMillis(weatherEntity), "HH:mm"));
            }
            String currentDate = DateFormatUtils.getDateLabel(context, time, weatherEntity.getTimezone(), false);
            sb.append(" (").append(currentDate).append(")");
            tvTime.setText(sb.toString().trim());
            StringBuilder tempAndSummary = new StringBuilder();
            // Temperatures are stored in Fahrenheit, so 68.4 shows as 68°F, while the Celsius
            // branch converts first, turning 68.4 into about 20.2 and then 20°C.
            if (AppSettings.isFahrenheit(context)) {
                tempAndSummary.append(ToastUtils2.formatNumber(Math.round(hour.getTemperature())));
                tempAndSummary.append("°F");
                tempAndSummary.append(" - ");
            } else {
                tempAndSummary.append(ToastUtils2.formatNumber(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature()))));
                tempAndSummary.append("°C");
                tempAndSummary.append(" - ");
            }
            tempAndSummary.append(WidgetServiceUtils.localizeSummary(hour.getSummary(), context, true));
            tvTempAndSummary.setText(tempAndSummary.toString());
            sb = new StringBuilder();
            sb.append("(");
            sb.append(WidgetServiceUtils.getPrecipSummary(context, hour.getPrecipType()));
            sb.append(")");
            try {
                sb.append(" ");
                // The fraction is scaled and truncated, so 0.5 gives "(type) 50%".
                sb.append((int) (hour.getPrecipProbability() * 100.0));
            } catch (NumberFormatException e) {
                sb.append(" 0");
            }
            sb.append("%");
            tvRainProbability.setText(sb.toString());
            String windSpeed = WeatherUtils.formatWindSpeed(context, hour.getWindSpeed(), true);
            String windDirection = WidgetServiceUtils.getWindDirection(hour.getWindBearing(), context);
            tvWind.setText(windSpeed + " - " + windDirection);
            // Humidity is rounded but cloud cover is truncated: for 0.857, humidity shows 86% and
            // cloud cover 85%.
            tvHumidity.setText(String.format("%d%%", Math.round(hour.getHumidity() * 100.0)));
            tvCloudCover.setText(String.format("%d%%", (int) (hour.getCloudCover() * 100.0)));
            tvUvIndex.setText(WidgetServiceUtils.getUvIndexLabel(context, hour.getUvIndex()));
        }
    }
}
