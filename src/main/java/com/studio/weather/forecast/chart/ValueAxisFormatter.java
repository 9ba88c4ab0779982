/*
 * Formats y-axis values for one weather quantity, chosen by an integer unit type fixed at
 * construction. Each value goes with the context to the matching WeatherUtils formatter.
 */
package com.studio.weather.forecast.chart;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.studio.weather.forecast.util.WeatherUtils;

import java.text.DecimalFormat;

public class ValueAxisFormatter implements IAxisValueFormatter {
    private DecimalFormat decimalFormat;
    private int unitType;
    private Context context;

    public ValueAxisFormatter(int unitType, Context context) {
        this.unitType = unitType;
        this.context = context;
        // Only the first two unit types are formatted with decimals
        if(unitType == 1 || unitType == 2){
           // "#0.##" keeps at least one integer digit and at most two decimals, so 1013.256 prints
           // as 1013.26 and 0.5 as 0.5.
           decimalFormat = new DecimalFormat("#0.##");
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Type 5 is temperature, 1 precipitation, 2 pressure, 4 humidity and 3 wind speed. Only 1
        // and 2 pass the DecimalFormat, which is null for every other type.
        switch (unitType) {
            case 5:
                return WeatherUtils.formatTemperature(context, value);
            case 1:
                return WeatherUtils.formatPrecipitation(context, value, decimalFormat, true);
            case 2:
                return WeatherUtils.formatPressure(context, value, decimalFormat, true);
            case 4:
                return WeatherUtils.formatHumidity(context, value, true);
            case 3:
                return WeatherUtils.formatWindSpeed(context, value, true);
            default:
                break;
        }
        // A unit type outside 1 to 5 yields null instead of a label.
        return null;
    }
}
