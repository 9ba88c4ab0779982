/*
 * Shows a temperature bar chart above a matching row of daily entries for one address. A
 * DailyTemperaturePresenter, built from the fragment arguments, calls back into showWeather to
 * fill the day list and into showTemperatureRanges to build the bar adapter. Once the chart
 * container has been laid out, both adapters receive its width so the columns line up. The
 * presenter is created and attached in onCreateView and detached in onDestroyView, along with the
 * view bindings. updateAddressId lets the pager switch address without recreating the fragment.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.model.DailyTemperature;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import common.utils.Logger;

public class BarChartTemperatureFragment extends BaseFragment implements DailyTemperatureView {

    @BindView(R.id.rvGraphTemperature)
    RecyclerView rvGraphTemperature;

    @BindView(R.id.rvDay)
    RecyclerView rvDay;

    @BindView(R.id.lnl_bar_chart)
    LinearLayout lnlBarChart;

    /**
     * Created in onCreate and kept across view recreation. setupDailyList refills this same list
     * in place and hands it to each new WeatherDailyAdapter.
     */
    private List<DataDay> dailyDays;
    private WeatherDailyAdapter dailyAdapter;
    private WeatherEntity weather;
    private DailyTemperaturePresenter presenter;
    private BarChartTemperatureAdapter temperatureAdapter;
    private Unbinder unbinder;
    private Handler handler = new Handler();

    /**
     * The bundle is handed as a whole to DailyTemperaturePresenter in onCreateView.
     * presenter.isFromGraphsScreen() is later passed on as the white-text flag for the bar
     * adapter.
     */
    public static BarChartTemperatureFragment newInstance(long addressId, boolean fromGraphsScreen) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", fromGraphsScreen);
        BarChartTemperatureFragment fragment = new BarChartTemperatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showTemperatureRanges(List<DailyTemperature> temperatureRanges) {
        Logger.debug("");
        // A null list leaves any chart already shown unchanged. Each non-null call builds a new
        // adapter and registers one more layout listener.
        if (temperatureRanges != null) {
            temperatureAdapter = new BarChartTemperatureAdapter(getBaseActivity(),
                    temperatureRanges, presenter.isFromGraphsScreen());
            rvGraphTemperature.setLayoutManager(new LinearLayoutManager(getBaseActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            rvGraphTemperature.setAdapter(temperatureAdapter);
            // The width is read in a global layout listener because it is not known before the
            // container has been measured and laid out.
            lnlBarChart.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                int totalWidth = lnlBarChart.getWidth();
                                // dailyAdapter is still null if no weather has arrived yet, which
                                // is one way this step throws.
                                dailyAdapter.setTotalWidth(totalWidth);
                                temperatureAdapter.updateItemWidth(totalWidth);
                                // The listener is removed only after both widths are set. If
                                // either step throws, the listener stays registered and runs again
                                // on the next layout pass.
                                lnlBarChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * presenter exists only from onCreateView onward, so a call before the view is created throws
     * NullPointerException.
     */
    public void updateAddressId(long addressId) {
        presenter.loadAddress(addressId);
    }

    /**
     * Called from both showWeather and onViewCreated. On a first view creation weather is usually
     * still null and nothing happens. After a view is recreated, the kept weather rebuilds the
     * list at once.
     */
    public void setupDailyList() {
        if (weather != null && weather.getDaily() != null) {
            // Clearing before adding keeps repeated calls from accumulating days.
            dailyDays.clear();
            dailyDays.addAll(weather.getDaily().getData());
            // skip the first day
            if (!WeatherUtils.isListEmpty(dailyDays)) {
                // For example, 8 days from the forecast become 7 columns here.
                dailyDays.remove(0);
            }
            // A new adapter is made on each call, and its total width is set only when the layout
            // listener from showTemperatureRanges runs.
            dailyAdapter = new WeatherDailyAdapter(getBaseActivity(), dailyDays, weather.getTimezone(),
                    presenter.isFromGraphsScreen());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            rvDay.setLayoutManager(layoutManager);
            rvDay.setAdapter(dailyAdapter);
        }
    }

    @Override
    public void showWeather(WeatherEntity weatherEntity) {
        // Stores the weather and builds the day list from it in setupDailyList.
        this.weather = weatherEntity;
        setupDailyList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, not in onCreateView, so the same list object survives view recreation.
        dailyDays = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_graph_temperature, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A new presenter is made for each view. The previous one was detached in onDestroyView.
        presenter = new DailyTemperaturePresenter(getActivity(), getArguments());
        presenter.attach(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilds the day list from weather kept by the fragment when the view is recreated.
        setupDailyList();
    }

}
