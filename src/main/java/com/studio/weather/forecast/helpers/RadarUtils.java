/*
 * Builds what the radar web page needs for one overlay. Layer ids from RadarLayerType map to the
 * page's overlay names, to unit query parameters for the first URL, to unit labels pushed later
 * through JavaScript, and to localized labels and icons for a layer picker. buildRadarUrl
 * assembles the first page load from remote config and these parameters. setOverlay and
 * setOverlayMetric then change the overlay in the loaded page by running JavaScript through the
 * WebView, and setMapView moves its map. Units are read from AppSettings on every call, so they
 * follow setting changes.
 */
package com.studio.weather.forecast.helpers;

import android.content.Context;
import android.webkit.WebView;

import common.utils.Logger;
import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.RadarLayer;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerType;

import java.util.ArrayList;
import java.util.List;

public class RadarUtils {
    /**
     * The page's overlay names: the same strings that getOverlayName returns and that
     * buildLayerList accepts.
     */
    public static String[] layerNames = {"wind", "rain", "temp", "clouds", "rh", "pressure", "waves", "currents"};

    public static String buildMetricParams(Context context, String currentOverlayId) {
        // Null input gives an empty string, so the URL gets no unit parameter at all.
        if(context == null || currentOverlayId == null) return "";
        StringBuilder sb = new StringBuilder();
        // The leading "&" is always added, so a layer with no unit branch, such as humidity or an
        // unknown id, yields just "&".
        sb.append("&");
        // Example: the temperature id with Fahrenheit set gives "&metric=F".
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())){
            sb.append("metric=");
            if(AppSettings.isFahrenheit(context)){
                sb.append("F");
            }else{
                sb.append("C");
            }
        }
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.WIND.toString()) || currentOverlayId.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())){
            sb.append("metricWind=");
            // Three choices: mph, m/s, and kmh for any other setting. The setting is read again
            // for each comparison.
            if(AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())){
                sb.append("mph");
            }else if(AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Ms.toString())){
                sb.append("ms");
            }else{
                sb.append("kmh");
            }
        }
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())){
            sb.append("metricPressure=");
            // Four choices: inHg, mmHg, mBar, and hPa for any other pressure setting.
            if(AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString())){
                sb.append("inHg");
            }else if(AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mmHg.toString())){
                sb.append("mmHg");
            }else if(AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mBar.toString())){
                sb.append("mBar");
            }else{
                sb.append("hPa");
            }
        }
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())){
            sb.append("metricClouds=");
            // Clouds follow the wind-speed setting, not precipitation: mph gives in, anything else
            // mm. Waves below do the same with ft and m.
            if(AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())){
                sb.append("in");
            }else{
                sb.append("mm");
            }
        }
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())){
            sb.append("metricRain=");
            // Only the "in" precipitation unit gives inches; every other setting gives mm.
            if(AppSettings.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())){
                sb.append("in");
            }else{
                sb.append("mm");
            }
        }
        if(currentOverlayId.equalsIgnoreCase(RadarLayerType.WAVES.toString())){
            sb.append("metricWaves=");
            if(AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())){
                sb.append("ft");
            }else{
                sb.append("m");
            }
        }
        return sb.toString().trim();
    }

    public static void setOverlayMetric(Context context, WebView webView, String layerName){
        // The label reaches the page exactly as returned, for example "°C" or "km/h".
        String metric = getMetricUnit(context, layerName);
        if(metric.isEmpty()) return;
        if(webView == null) return;
        final StringBuilder changeMetric = new StringBuilder();
        // The layer id is mapped to the page's overlay name. For the wind id with mph set, the
        // script is W.overlays.wind.setMetric('mph').
        changeMetric.append("W.overlays."+getOverlayName(layerName)+".setMetric('");
        changeMetric.append(metric);
        changeMetric.append("')");
        // A javascript: URL runs the script inside the page already loaded instead of navigating
        // away.
        webView.loadUrl("javascript:" + changeMetric.toString());
        Logger.debug("changeMetric:\n" + changeMetric.toString());
    }

    public static void setOverlay(Context context, WebView webView, String layerName){
        if(webView == null || context == null) return;

        String overlayName = getOverlayName(layerName);
        final StringBuilder changeLayer = new StringBuilder();
        // The overlay is switched first, and its units are sent afterwards by setOverlayMetric.
        changeLayer.append("W.store.set('overlay', '"+overlayName+"')");
        webView.loadUrl("javascript:" + changeLayer.toString());

        setOverlayMetric(context, webView, layerName);
    }

    private static String getMetricUnit(Context context, String layerName) {
        // These labels are coarser than buildMetricParams. Wind and currents only tell mph from
        // km/h, so m/s also gives km/h. Pressure only tells inHg from hPa.
        if(layerName.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())){
            if(AppSettings.isFahrenheit(context)){
               return "°F";
            }
            return "°C";
        }
        if(layerName.equalsIgnoreCase(RadarLayerType.WIND.toString()) || layerName.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())){
            return AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString()) ? "mph" : "km/h";
        }
        if(layerName.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())){
            return AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString()) ? "inHg" : "hPa";
        }
        if(layerName.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())){
            return AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString()) ? "in" : "mm";
        }
        if(layerName.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())){
            return AppSettings.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString()) ? "in" : "mm";
        }
        if(layerName.equalsIgnoreCase(RadarLayerType.WAVES.toString())){
            return AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString()) ? "ft" : "m";
        }
        // Any id without a branch, humidity included, gets "hPa".
        return "hPa";
    }

    public static List<RadarLayer> buildLayerList(Context context, List<String> layers) {
        // A list that ToastUtils2.isEmpty reports as empty gives a new empty list.
        if(ToastUtils2.isEmpty(layers)) return new ArrayList<>();
        List<RadarLayer> result = new ArrayList<>();
        // The output order comes from these checks, not from the input. Unknown names are skipped,
        // and a name listed twice adds one layer, since each name is tested once with contains.
        // Example: ["temp","wind","temp"] gives wind, then temperature.
        if (layers.contains("wind")) {
            // Each layer gets a localized label, its RadarLayerType id, and the same drawable
            // passed twice.
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_wind), RadarLayerType.WIND.toString(), R.drawable.radar_wind, R.drawable.radar_wind));
        }
        if (layers.contains("rain")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_rain_snow), RadarLayerType.RAIN_SNOW.toString(), R.drawable.radar_rain, R.drawable.radar_rain));
        }
        if (layers.contains("temp")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_temperature), RadarLayerType.TEMPERATURE.toString(), R.drawable.radar_temp, R.drawable.radar_temp));
        }
        if (layers.contains("clouds")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_clouds), RadarLayerType.CLOUDS.toString(), R.drawable.forecast, R.drawable.forecast));
        }
        if (layers.contains("rh")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_humidity), RadarLayerType.HUMIDITY.toString(), R.drawable.radar_humidity, R.drawable.radar_humidity));
        }
        if (layers.contains("pressure")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_pressure), RadarLayerType.PRESSURE.toString(), R.drawable.radar_pressure, R.drawable.radar_pressure));
        }
        if (layers.contains("waves")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_waves), RadarLayerType.WAVES.toString(), R.drawable.radar_sea_waves, R.drawable.radar_sea_waves));
        }
        if (layers.contains("currents")) {
            result.add(new RadarLayer(context.getString(R.string.lbl_radar_currents), RadarLayerType.CURRENTS.toString(), R.drawable.radar_currents, R.drawable.radar_currents));
        }

        return result;
    }

    public static String getOverlayName(String layerName) {
        // Only the wind id is compared case-sensitively. A wind id in other casing falls to the
        // final else, which also returns "wind".
        if(layerName.equals(RadarLayerType.WIND.toString())){
            return "wind";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())){
            return "rain";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())){
            return "temp";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())){
            return "clouds";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.HUMIDITY.toString())){
            return "rh";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())){
            return "pressure";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.WAVES.toString())){
            return "waves";
        }else if(layerName.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())){
            return "currents";
        }else{
            // Any unmatched id falls back to the wind overlay.
            return "wind";
        }
    }

    public static String getLayerLabel(Context context, String layerName) {
        // Checks run in the same order as getOverlayName, but an unmatched id gets an empty label
        // instead of a default layer.
        if(layerName.equals(RadarLayerType.WIND.toString())){
            return context.getString(R.string.lbl_radar_wind);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())){
            return context.getString(R.string.lbl_radar_rain_snow);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())){
            return context.getString(R.string.lbl_temperature);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())){
            return context.getString(R.string.lbl_radar_clouds);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.HUMIDITY.toString())){
            return context.getString(R.string.lbl_radar_humidity);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())){
            return context.getString(R.string.lbl_radar_pressure);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.WAVES.toString())){
            return context.getString(R.string.lbl_radar_waves);
        }else if(layerName.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())){
            return context.getString(R.string.lbl_radar_currents);
        }else{
            return "";
        }
    }

    /**
     * The radar page at a position with one overlay: the remote-config domain, the position, the
     * overlay with its units, and the app id when remote config enables it.
     */
    public static String buildRadarUrl(Context context, double latitude, double longitude, String layerName) {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // Coordinates print through Double.toString, and buildMetricParams supplies its own
        // leading "&". For temperature in Celsius the result is the domain plus
        // "?lat=10.5&lon=106.7&overlay=temp&metric=C".
        String url = config.getRadarDomain() + "?lat=" + latitude + "&lon=" + longitude
                + "&overlay=" + getOverlayName(layerName) + buildMetricParams(context, layerName);
        // The app id is added only when enable_radar_app_id is exactly 1, so with no remote-config
        // client it is never added.
        if (config.isRadarAppIdEnabled()) {
            url += "&appId=" + config.getRadarAppId();
        }
        return url;
    }

    public static void setMapView(WebView webView, double latitude, double longitude) {
        try {
            // Pans the loaded page's map to the position. A null webView or any other failure is
            // caught and printed.
            webView.loadUrl("javascript:W.maps.setView([" + latitude + "," + longitude + "])");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
