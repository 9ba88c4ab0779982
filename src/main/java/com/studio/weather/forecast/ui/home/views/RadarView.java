/*
 * Hosts a JavaScript-enabled WebView radar page for one place and forwards taps and lifecycle
 * events. setLocation loads the page built by RadarUtils once, and after that only moves the
 * loaded map through RadarUtils.setMapView. The listener is optional and is set after
 * construction. Once ON_DESTROY arrives the WebView is destroyed and must not be used again.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.helpers.RadarUtils;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;
import com.studio.weather.forecast.ui.base.lifecycle.LifecycleEvent;
import com.studio.weather.forecast.ui.home.HomeListener;

/**
 * Home card with a small radar page at the address. A tap anywhere on it opens the radar screen.
 * The page follows the activity's pause, resume and destroy.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class RadarView extends BaseSubview {

    @BindView(R.id.wv_radar_preview)
    WebView webView;

    private HomeListener listener;
    private String radarUrl;

    public RadarView(Context context) {
        super(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public int getLayout() {
        return R.layout.subview_radar_preview;
    }

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    /**
     * The page is loaded at the first position; later positions move its map.
     */
    public void setLocation(double latitude, double longitude) {
        // radarUrl also serves as the "page loaded" flag. The layer type is read only at this
        // first load, so a later change to AppSettings.getRadarLayerType does not reach this card.
        if (radarUrl == null) {
            radarUrl = RadarUtils.buildRadarUrl(getContext(), latitude, longitude,
                    AppSettings.getRadarLayerType(getContext()));
            webView.loadUrl(radarUrl);
        } else {
            RadarUtils.setMapView(webView, latitude, longitude);
        }
    }

    @OnClick(R.id.view_radar_preview_cover)
    void onRadarClicked() {
        // Taps that come before setListener are ignored.
        if (listener != null) {
            listener.onRadarClicked();
        }
    }

    @Override
    public void onLifecycleEvent(LifecycleEvent event) {
        if (event == LifecycleEvent.ON_RESUME) {
            webView.onResume();
        } else if (event == LifecycleEvent.ON_PAUSE) {
            webView.onPause();
        } else if (event == LifecycleEvent.ON_DESTROY) {
            webView.destroy();
        }
    }
}
