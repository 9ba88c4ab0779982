/*
 * Shows a WebView radar map for one address and lets the user step through saved addresses and
 * choose a map overlay. newInstance puts the address id in the arguments, and onViewCreated hands
 * it to RadarPresenter. The presenter answers through the RadarView methods showSelectedAddress
 * and setNavigationVisible. Layer picks come back from RadarLayerSubview through
 * RadarLayerListener and are saved to AppSettings. The presenter lives from onCreate to onDestroy,
 * while the bound views and the WebView live only from onCreateView to onDestroyView.
 */
package com.studio.weather.forecast.ui.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.helpers.RadarUtils;
import com.studio.weather.forecast.model.QuietHoursSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerListener;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerSubview;
import com.studio.weathersdk.models.Address;

import java.util.Arrays;

import lib.utils.ToastUtils2;

/**
 * Full-screen radar page for one address, with a layer panel and previous/next address buttons.
 * The page is loaded once; later address and layer changes are sent to it as JavaScript.
 */
public class RadarFragment extends BaseFragment implements RadarView, RadarLayerListener {

    @BindView(R.id.wv_radar)
    WebView webView;
    @BindView(R.id.tv_radar_address_name)
    TextView tvAddressName;
    @BindView(R.id.iv_radar_previous)
    View ivPrevious;
    @BindView(R.id.iv_radar_next)
    View ivNext;
    @BindView(R.id.iv_radar_layers)
    View ivLayers;
    @BindView(R.id.fr_radar_layers)
    FrameLayout frRadarLayers;

    private Unbinder unbinder;
    private RadarPresenter presenter;
    private RadarLayerSubview layerSubview;
    private String radarUrl;

    /**
     * The id travels in the arguments bundle so it survives the fragment being recreated;
     * onViewCreated reads it back under the same key.
     */
    public static RadarFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here and detached in onDestroy, so the presenter outlives each view; the first
        // address request waits until onViewCreated, after the views are bound.
        presenter = new RadarPresenter(getContext());
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);
        unbinder = ButterKnife.bind(this, view);
        // JavaScript must be on for the radar page itself and for the later setMapView and
        // setOverlay calls, which act on the already loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Runs after binding because it reads the WebView's layout params.
        applyRadarMargin(RemoteConfigManager.getInstance().getRadarMargin());
        // The panel lists the layer names from RadarUtils and reports picks and closing back to
        // this fragment's listener methods.
        layerSubview = new RadarLayerSubview(getContext(), Arrays.asList(RadarUtils.layerNames), this);
        frRadarLayers.addView(layerSubview);
        // The drawer stays shut while the radar is open; MainActivity unlocks it when it pops this.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLocked(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the fragment to come from newInstance, the only code shown that puts ADDRESS_ID
        // in the arguments.
        presenter.selectAddress(getArguments().getLong("ADDRESS_ID"));
    }

    /**
     * Remote config gives the page's margins in dp: start values for top and left, end values for
     * bottom and right.
     */
    private void applyRadarMargin(QuietHoursSettings margin) {
        // With no margin settings the margins from the layout stay as they are.
        if (margin == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        // setMargins takes left, top, right and bottom in pixels, so each dp value is converted
        // first.
        params.setMargins(ToastUtils2.dpToPx(getContext(), margin.quietStartMinute),
                ToastUtils2.dpToPx(getContext(), margin.quietStartHour),
                ToastUtils2.dpToPx(getContext(), margin.quietEndMinute),
                ToastUtils2.dpToPx(getContext(), margin.quietEndHour));
        // Setting the params again makes the WebView lay itself out with the new margins.
        webView.setLayoutParams(params);
    }

    @Override
    public void showSelectedAddress(Address address) {
        tvAddressName.setText(address.getAddressName());
        // radarUrl stays non-null after the first load, so every later address goes to the else
        // branch.
        if (radarUrl == null) {
            // The URL is built from this first address and the layer saved in AppSettings, so the
            // last chosen layer shows on opening.
            radarUrl = RadarUtils.buildRadarUrl(getContext(), address.getLatitude(), address.getLongitude(),
                    AppSettings.getRadarLayerType(getContext()));
            webView.loadUrl(radarUrl);
        } else {
            // Only the map position changes; the current layer and page state stay.
            RadarUtils.setMapView(webView, address.getLatitude(), address.getLongitude());
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        // INVISIBLE hides the buttons but keeps their space in the layout.
        ivPrevious.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ivNext.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLayerSelected(String id) {
        // Saved first so the next opening builds its URL with this layer, then applied to the open
        // page.
        AppSettings.setRadarLayerType(getContext(), id);
        RadarUtils.setOverlay(getContext(), webView, id);
        layerSubview.hide();
    }

    @Override
    public void onHidden() {
        // ivLayers is null once unbind has run after onDestroyView, so the panel's callback must
        // not touch it then.
        if (ivLayers != null) {
            ivLayers.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_radar_layers)
    void onLayersClicked() {
        // GONE while the panel is open; onHidden makes the button visible again.
        ivLayers.setVisibility(View.GONE);
        layerSubview.show();
    }

    @OnClick(R.id.iv_radar_previous)
    void onPreviousClicked() {
        presenter.selectPreviousAddress();
    }

    @OnClick(R.id.iv_radar_next)
    void onNextClicked() {
        presenter.selectNextAddress();
    }

    @OnClick(R.id.iv_radar_back)
    void onBackClicked() {
        if (getActivity() != null) {
            // Goes through the activity so this button takes the same path as the system Back
            // button.
            getActivity().onBackPressed();
        }
    }

    /**
     * A listener on the root makes it consume taps, so they do not reach the home screen below.
     */
    @OnClick(R.id.fragment_container)
    void fakeClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume restarts the page work that onPause stopped, such as animations, while
        // the fragment was off screen.
        webView.onResume();
    }

    @Override
    public void onPause() {
        // The WebView pauses before the fragment does, the mirror of the order in onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy() must come before unbind, which sets webView to null.
        webView.destroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in onCreate, ending the presenter's link to this fragment.
        presenter.detachView();
        super.onDestroy();
    }
}
