package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.home.views.graphs.BarChartTemperatureFragment;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherLineChartFragment;

/**
 * Six chart pages, all for the one address given at construction.
 */
public class GraphPagerAdapter extends FragmentStatePagerAdapter {

    private long addressId;
    private String[] graphNames;

    public GraphPagerAdapter(FragmentManager fm, long addressId, Context mContext) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addressId = addressId;
        this.graphNames = mContext.getResources().getStringArray(R.array.graph_names);
    }

    // hands the current address to pages that already exist
    @Override
    public int getItemPosition(Object object) {
        // Both chart types receive the address fixed in the constructor. Any other object goes
        // straight to the superclass.
        if (object instanceof BarChartTemperatureFragment) {
            ((BarChartTemperatureFragment) object).updateAddressId(addressId);
        } else if (object instanceof WeatherLineChartFragment) {
            ((WeatherLineChartFragment) object).reloadAddress(addressId);
        }
        return super.getItemPosition(object);
    }

    // Returns the fragment to display for a particular page
    @Override
    public Fragment getItem(int position) {
        // Page 0 is the bar chart. Pages 1 to 5 pass their position as the line-chart index, the
        // same indices GraphsFragment uses.
        if (position == 0) {
            return BarChartTemperatureFragment.newInstance(this.addressId, false);
        } else {
            return WeatherLineChartFragment.newInstance(this.addressId, position, false);
        }
    }

    // Returns the page title
    public CharSequence getPageTitle(int position) {
        // The title is blank when graph_names has fewer entries than there are pages.
        return graphNames.length > position ? graphNames[position].toUpperCase() : "";
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        // Must stay in step with getItem(), where every position after 0 becomes a line chart.
        return 6;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
