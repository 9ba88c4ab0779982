/*
 * Screen that shows the hourly forecast for one address: either the cached forecast or, when a
 * time argument is given, the forecast at that moment. onCreate reads the arguments and attaches a
 * HourlyPresenter, and onViewCreated starts the load. The presenter answers through showWeather,
 * which builds the adapter over the shared hourlyList, and then showHourly, which refills that
 * list. The header and background are first drawn with device settings and redrawn in the
 * address's zone once showWeather runs. View fields are bound in onCreateView and cleared in
 * onDestroyView, while the presenter lives from onCreate to onDestroy.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import common.utils.PreferenceHelper;
import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class HourlyFragment extends BaseFragment implements HourlyView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    private Context context;
    /**
     * The same instance is handed to every adapter built in showWeather, so showHourly only has to
     * refill it.
     */
    private List<DataHour> hourlyList = new ArrayList<>();
    private Unbinder unbinder;
    private HourlyPresenter presenter;
    private long addressId;
    private HourlyAdapter adapter;
    /**
     * Zero or less means no chosen time: the cached forecast is loaded and the header shows no
     * date.
     */
    private long time = 0;//time in seconds
    /**
     * The device zone until showWeather sets the address's zone. It drives the background hour and
     * the dated header in showWeather.
     */
    private String timeZoneId = TimeZone.getDefault().getID();

    /**
     * The argument keys must match the reads in onCreate.
     */
    public static HourlyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The time argument is in seconds, since it is multiplied by 1000 before formatting.
     */
    public static HourlyFragment newInstanceAtTime(long addressId, long time) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putLong("time", time);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        addressId = getArguments().getLong("ADDRESS_ID");
        // Without a time key the field stays 0, which selects the cached path in onViewCreated.
        if (getArguments().containsKey("time")) {
            time = getArguments().getLong("time");
        }
        presenter = new HourlyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);
        getBaseActivity().setSupportActionBar(toolbar);
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.lbl_hourly_forecast));
        if (time > 0) {
            stringBuilder.append("\n");
            // Uses the device zone because the address zone is not known yet; showWeather rewrites
            // this text in the address zone.
            stringBuilder.append(ToastUtils2.formatDate(time * 1000, TimeZone.getDefault().getID(), "EEEE, MMMM dd yyyy"));
        }
        tvHourlyByTime.setText(stringBuilder.toString());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        if (time > 0) {
            presenter.loadHourlyData(addressId, time);
        } else {
            presenter.loadCachedHourly(addressId);
        }
        // With the dark preference the overlay is hidden and a fixed dark image is loaded, and
        // showWeather then leaves the background alone.
        if (PreferenceHelper.getBoolean(context, "dark_background_enable", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            WeatherUtils.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void showHourly(List<DataHour> dataHours) {
        // The null check covers a result that arrives after onDestroyView has cleared the bound
        // views.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        hourlyList.clear();
        hourlyList.addAll(dataHours);
        // Before the first showWeather there is no adapter yet; the filled list is picked up when
        // showWeather creates one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        ToastUtils2.showToast(context, getString(R.string.msg_alert_get_weather_data_failed));
    }

    @Override
    public void showWeather(WeatherEntity weather, String icon) {
        // Each call builds a fresh adapter that carries the newest entity; loadHourlyData can call
        // this twice, first with the address's current weather and then with the fetched one.
        adapter = new HourlyAdapter(context, hourlyList, weather);
        // The bound views are null after unbind, so a late call skips them.
        if (rvHourlyDaily != null) {
            rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
            rvHourlyDaily.setAdapter(adapter);
        }
        timeZoneId = weather.getTimezone();

        if (!PreferenceHelper.getBoolean(context, "dark_background_enable", false) && ivBackground != null) {
            // The current hour in the address zone picks the background; for example "21" parses
            // to 21 and is passed along with the icon.
            WeatherUtils.loadImage(context, WidgetServiceUtils.pickBackground(icon, Integer.parseInt(ToastUtils2.formatDate(System.currentTimeMillis(), this.timeZoneId, "HH"))), ivBackground);
        }
        if (time > 0 && tvHourlyByTime != null) {
            tvHourlyByTime.setText(context.getString(R.string.lbl_hourly_forecast) + "\n" +
                    ToastUtils2.formatDate(time * 1000, timeZoneId, "EEEE, MMMM dd yyyy"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Detaching before super means late presenter callbacks find no view and return early.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Registering a listener makes the container clickable, so taps on it are handled here and do
     * nothing.
     */
    @OnClick(R.id.fragment_container)
    void fakeCLick() {
    }
}
