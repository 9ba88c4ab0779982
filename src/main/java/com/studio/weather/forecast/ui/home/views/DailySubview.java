/*
 * Shows the days of an address in a list on the home screen. setDataForViews refills the list
 * given to the adapter at construction, then notifies the adapter. Before the first call the list
 * is empty.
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
import com.studio.weather.forecast.ui.home.views.adapters.DailyItemAdapter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card listing the stored days. A day row goes to dayListener, "more" to listener.
 */
@SuppressLint("ViewConstructor")
public class DailySubview extends BaseSubview {

    @BindView(R.id.rv_daily_subview)
    RecyclerView rvDaily;

    private final HomeListener listener;
    private final List<DataDay> days = new ArrayList<>();
    private final DailyItemAdapter adapter;

    /**
     * dayListener goes to the adapter for day taps, and listener serves the more link; both may be
     * the same object.
     */
    public DailySubview(Context context, HomeListener dayListener, HomeListener listener) {
        super(context);
        this.listener = listener;
        // The adapter starts with no weather, which setDataForViews supplies later.
        adapter = new DailyItemAdapter(context, days, null, dayListener);
        rvDaily.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        rvDaily.setNestedScrollingEnabled(false);
        rvDaily.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_daily;
    }

    /**
     * address must be non-null; with no weather or no daily block, the list is emptied and the
     * adapter gets null weather.
     */
    public void setDataForViews(Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        days.clear();
        if (weather != null && weather.getDaily() != null) {
            days.addAll(weather.getDaily().getData());
        }
        adapter.setWeather(weather);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_daily_subview_more)
    void onMoreClicked() {
        listener.onDailyClicked();
    }
}
