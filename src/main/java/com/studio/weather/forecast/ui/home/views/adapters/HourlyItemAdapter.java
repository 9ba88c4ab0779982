/*
 * Fills a RecyclerView with one row per hourly forecast entry: the hour in the user's 12- or
 * 24-hour format, a weather icon and the chance of precipitation. The adapter holds the hour list,
 * the weather entity and the context. onBindViewHolder passes only the position to the holder. The
 * inner holder then reads the hour from the adapter's list and uses the weather entity for the
 * time offset and the hour of day.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class HourlyItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The list is used as given, not copied. getItemCount and bindItem read it directly, so
     * outside changes show up on the next bind. A null list fails in getItemCount.
     */
    private List<DataHour> hours;
    private WeatherEntity weather;
    protected Context context;

    public HourlyItemAdapter(Context context, List<DataHour> hours, WeatherEntity weather) {
        this.context = context;
        this.hours = hours;
        this.weather = weather;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to BaseViewHolder.bindItem, which the holder below overrides to
        // read this adapter's state.
        holder.bindItem(position);
    }

    @Override
    public HourlyItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hourly, parent, false);
        return new HourlyItemAdapter.ViewHolder(view);
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep the old time offset and icons
     * until they are bound again.
     */
    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    /**
     * A non-static inner class, so bindItem can reach hours, weather and context on the owning
     * adapter.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_hour)
        protected TextView tvHour;

        @BindView(R.id.tv_hour_unit)
        protected TextView tvHourUnit;

        @BindView(R.id.iv_summary)
        protected ImageView ivSummary;

        @BindView(R.id.ll_chance_of_rain)
        protected LinearLayout llChanceOfRain;

        @BindView(R.id.iv_chance_of_rain)
        protected ImageView ivChanceOfRain;

        @BindView(R.id.tv_chance_of_rain)
        protected TextView tvChanceOfRain;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {

            // The precipitation block is hidden here, and bindItem sets it back to VISIBLE after
            // filling it.
            llChanceOfRain.setVisibility(View.GONE);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(int position) {
            super.bindItem(position);
            DataHour hour = hours.get(position);
            // The hour's time is multiplied by 1000 before formatting, and the weather's offset is
            // passed in. In 12-hour mode the clock goes in tvHour and the "a" day-period marker in
            // tvHourUnit. In 24-hour mode tvHourUnit is hidden, because holders are reused and may
            // still show a marker.
            if (AppSettings.is12HourFormat(context)) {
                tvHour.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L,
                        WidgetServiceUtils.getOffsetMillis(weather), "hh:mm"));
                tvHourUnit.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L,
                        WidgetServiceUtils.getOffsetMillis(weather), "a"));
                tvHourUnit.setVisibility(View.VISIBLE);
            } else {
                tvHour.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L,
                        WidgetServiceUtils.getOffsetMillis(weather), "HH:mm"));
                tvHourUnit.setVisibility(View.GONE);
            }

            // The icon depends on both the hour's icon name and the hour of day worked out against
            // the weather entity, so the same icon name can map to different images at different
            // hours.
            WeatherUtils.loadImage(context, WidgetServiceUtils.getWeatherIcon(
                    hour.getIcon(),
                    WidgetServiceUtils.getHourOfDay(
                            hour.getTime(), weather)), ivSummary);
            llChanceOfRain.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // The probability fraction is scaled by 100 and truncated by the int cast. For
                // example, 0.456 becomes 45 and is shown as "45%". If getPrecipProbability throws
                // NumberFormatException, the text becomes " 0%".
                stringBuilder.append((int) (hour.getPrecipProbability() * 100.0));
            } catch (NumberFormatException e) {
                stringBuilder.append(" 0");
            }
            stringBuilder.append("%");
            tvChanceOfRain.setText(stringBuilder.toString());
            // TextUtils.isEmpty covers a null type. "snow" or "sleet", in any letter case, get the
            // snow colour. Null, empty and every other type get the rain colour.
            if (!TextUtils.isEmpty(hour.getPrecipType()) && (hour.getPrecipType().equalsIgnoreCase("snow")
                    || hour.getPrecipType().equalsIgnoreCase("sleet"))) {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_snow_color));
            } else {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_rain_color));
            }
            // The precipitation icon is picked from the same type string, which may be null or
            // empty.
            ivChanceOfRain.setImageResource(WidgetServiceUtils.getPrecipIcon(context,
                    hour.getPrecipType()));

        }

    }


}
