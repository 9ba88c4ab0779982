/*
 * Shows the daily forecast for the address whose id arrives in the arguments. The id is read in
 * onCreate, and onCreateView binds the views and sets up the toolbar. onViewCreated then reads the
 * address from the repository to fill the list and pick the background. The unbinder from
 * onCreateView is released in onDestroyView.
 */
package com.studio.weather.forecast.ui.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.sdk.AppContainer;

import java.util.Objects;

/**
 * Lists the stored days of one address on the hourly screen's layout. Tapping a day opens that
 * day's hourly screen on top.
 */
public class DailyFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;

    /**
     * Taken once in onCreate and used for the rest of the fragment's life.
     */
    private Context context;
    private Unbinder unbinder;
    private long addressId;

    /**
     * This is the only place the id is stored; a fragment made without it fails in onCreate, since
     * getArguments is then null.
     */
    public static DailyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        addressId = getArguments().getLong("ADDRESS_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);
        getBaseActivity().setSupportActionBar(toolbar);
        // Throws if the host has no action bar after setSupportActionBar.
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The layout is shared with the hourly screen, so its title is replaced here.
        tvHourlyByTime.setText(context.getString(R.string.lbl_daily_forecast));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Address address = AppContainer.getInstance().getRepository().getAddress(addressId);
        WeatherEntity weather = address != null ? address.getWeatherEntity() : null;
        // With no address, no weather or no daily block, no adapter is set and the list stays
        // empty.
        if (weather != null && weather.getDaily() != null) {
            rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
            rvHourlyDaily.setAdapter(new DailyAdapter(context, weather.getDaily().getData(), weather, this::onDayClicked));
        }
        // Same background rule as the hourly screen.
        if (AppSettings.isDarkBackgroundEnabled(context)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            WeatherUtils.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
            // Without current conditions, no background image is loaded.
            if (weather != null && weather.getCurrently() != null) {
                WeatherUtils.loadImage(context, WidgetServiceUtils.pickBackground(weather.getCurrently().getIcon(),
                        WidgetServiceUtils.getCurrentHour(weather)), ivBackground);
            }
        }
    }

    private void onDayClicked(DataDay dataDay) {
        // Adds rather than replaces, so this list stays below the hourly screen; the day's time is
        // passed in seconds, as stored.
        FragmentUtils.add(getParentFragmentManager(), HourlyFragment.newInstanceAtTime(addressId, dataDay.getTime()),
                R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which must not be used after this point.
        unbinder.unbind();
    }

    /**
     * A listener on the container makes it consume taps, so they do not reach the home screen
     * below.
     */
    @OnClick(R.id.fragment_container)
    void fakeCLick() {
    }
}
