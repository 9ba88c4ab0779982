/*
 * A graphs page for one address. It sets its toolbar as the activity's action bar and adds a
 * temperature bar chart and five line charts as child fragments, each into its own container.
 * onViewCreated reads the address id from the arguments before calling addCharts. Each chart is
 * therefore created for that address, with the graphs-screen flag set.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseFragment;

public class GraphsFragment extends BaseFragment {

    @BindView(R.id.tb_weather_detail)
    Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * Stays 0 when the arguments lack ADDRESS_ID.
     */
    private long addressId;

    public static GraphsFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        GraphsFragment fragment = new GraphsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        // setSupportActionBar must run first for getSupportActionBar to return the toolbar-backed
        // bar. The title is cleared so the toolbar shows no text.
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setTitle("");
    }

    /**
     * Runs on every onViewCreated, so a recreated view adds a fresh set of chart fragments. The line
     * charts get their own tags: FragmentUtils tags by class name and drops an added fragment with
     * the same tag.
     * Line-chart indices 1 to 5 must match the page positions in GraphPagerAdapter.
     */
    public void addCharts() {
        // The toolbar is set up here too, so it is redone on each view creation. The bar chart is
        // added without a tag, and each line chart with its own tag.
        setupToolbar();

        // Temperature
        FragmentUtils.add(getChildFragmentManager(), BarChartTemperatureFragment.newInstance(addressId, true),
                R.id.frame_contain_graph_temperature);

        // Precipitation
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 1,
                true),
                R.id.frame_contain_graph_precipitation, "precipitation");

        // Pressure
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 2,
                true),
                R.id.frame_contain_graph_pressure, "pressure");

        // Wind
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 3,
                true),
                R.id.frame_contain_graph_wind, "wind");

        // Humidity
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 4,
                true),
                R.id.frame_contain_graph_humidity, "humidity");

        // Dewpoint
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 5,
                true),
                R.id.frame_contain_graph_dew_point, "dew_point");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphs, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the toolbar field and the click
        // listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The key check keeps addressId unchanged when the argument is missing.
        if (bundle != null && bundle.containsKey("ADDRESS_ID")) {
            addressId = bundle.getLong("ADDRESS_ID");
        }
        // Must follow the argument read, because each chart is built with the current addressId.
        addCharts();
    }

    /**
     * The empty handler still makes the binding attach a click listener, which makes
     * fragment_container clickable. Taps landing on it are consumed there rather than reaching
     * views beneath.
     */
    @OnClick(R.id.fragment_container)
    void fakeClick() {
    }
}
