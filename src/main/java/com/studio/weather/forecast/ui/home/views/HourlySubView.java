/*
 * Keeps a horizontal strip of upcoming hours in step with an address's weather. The adapter is
 * built once over the hours list, and setDataForViews clears and refills that same list before
 * notifying, so the adapter never needs a new list. Taps on "more" go to the HomeListener given at
 * construction.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;
import com.studio.weather.forecast.ui.home.HomeListener;
import com.studio.weather.forecast.ui.home.views.adapters.HourlyItemAdapter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.studio.weathersdk.models.weather.DataHour;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card with the next hours in a horizontal strip. "More" opens the hourly screen.
 */
@SuppressLint("ViewConstructor")
public class HourlySubView extends BaseSubview {

    /**
     * Hours shown in the strip; the first stored hour, already past, is left out as on the hourly
     * screen.
     */
    private static final int HOURS_SHOWN = 24;

    @BindView(R.id.rv_hourly_subview)
    RecyclerView rvHourly;

    private final HomeListener listener;
    private final List<DataHour> hours = new ArrayList<>();
    private final HourlyItemAdapter adapter;

    public HourlySubView(Context context, HomeListener listener) {
        super(context);
        this.listener = listener;
        adapter = new HourlyItemAdapter(context, hours, null);
        // rvHourly is used straight after super(context), so it must already be bound by then.
        rvHourly.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHourly.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_hourly;
    }

    public void setDataForViews(Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        // The list is cleared first, so missing or one-entry hourly data leaves an empty strip and
        // no stale hours.
        hours.clear();
        // size() > 1 is needed because index 0 is dropped.
        if (weather != null && weather.getHourly() != null && weather.getHourly().getData().size() > 1) {
            List<DataHour> data = weather.getHourly().getData();
            // With 49 stored hours this is subList(1, 25), giving hours 1 to 24. With 10 stored
            // hours it is subList(1, 10), giving nine entries.
            hours.addAll(data.subList(1, Math.min(data.size(), HOURS_SHOWN + 1)));
        }
        // The adapter gets the weather even when it is null, together with the refilled list.
        adapter.setWeather(weather);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_hourly_subview_more)
    void onMoreClicked() {
        listener.onHourlyClicked();
    }
}
