/*
 * Shows the weather for one address on the home screen. The fragment asks a presenter to load the
 * address and its weather, and the results come back through the HomeListener callbacks setAddress
 * and onLoadError. From these the fragment fills the detail, hourly, daily, wind and pressure,
 * graph and radar sections. Each section's subview is built once per view and rebound on later
 * calls, and the sections are staged in with Handler delays so they fade in a moment after the
 * data is set. Clicks on sections open detail fragments over the screen. The presenter is created
 * in onCreate, attached there and again in onViewCreated, and detached in onDestroyView.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.home.views.adapters.GraphPagerAdapter;
import com.studio.weather.forecast.util.PermissionHelper;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.DetailsSubView;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.home.views.WindPressureSubView;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import common.utils.Logger;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment extends BaseFragment implements HomeListener {
    /**
     * The annotated fields are filled when onCreateView binds the layout and are set back to null
     * on unbind. Several methods below check them for null because delayed posts can run after the
     * view is gone.
     */
    @BindView(R.id.container_weather_data)
    NestedScrollView containerWeatherData;
    @BindView(R.id.loading_icon)
    com.wang.avi.AVLoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.fr_detail_weather)
    FrameLayout frDetailWeather;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fr_daily_weather)
    FrameLayout frDailyWeather;
    @BindView(R.id.fr_hourly_weather)
    FrameLayout frHourlyWeather;
    @BindView(R.id.fr_wind_pressure_weather)
    FrameLayout frWindPressureWeather;
    @BindView(R.id.ll_graph_view)
    View llGraphView;
    @BindView(R.id.fr_radar)
    FrameLayout frRadar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title_of_graph)
    TextView tvTitleOfGraph;
    @BindView(R.id.iv_add_or_detect_location)
    AppCompatImageView ivAddOrDetectLocation;
    @BindView(R.id.viewPager_graphs)
    WrapContentHeightViewPager viewPagerGraphs;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.iv_background_permission)
    View ivBackgroundPermission;

    /**
     * Taken in onCreate and used for building subviews and for helper calls.
     */
    private Context context;
    private DetailsSubView detailsView;
    private HourlySubView hourlyView;
    private DailySubview dailyView;
    private WindPressureSubView windPressureView;
    private HomePresenter presenter;
    /**
     * The address currently shown. It stays null until the first non-null setAddress call, and
     * several click handlers do nothing while it is null.
     */
    private Address address;
    private RadarView radarView;
    private Unbinder unbinder;
    /**
     * Replaced on each setupGraphPager call and null until the first one.
     */
    private GraphPagerAdapter graphAdapter;

    /**
     * Makes the view visible and animates its alpha to 1 over 200 ms. setAddress sets the
     * sections' alpha to 0 beforehand, so they appear with a fade.
     */
    private void fadeInView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .alpha(1)
                .setDuration(200)
                .start();
    }

    /**
     * The permission banner shows only when the helper reports that the background permission is
     * needed. Tapping it opens the permission dialog.
     */
    private void updateBackgroundPermission() {
        if (PermissionHelper.needsRunningBackgroundPermission(context)) {
            ivBackgroundPermission.setVisibility(View.VISIBLE);
            ivBackgroundPermission.setOnClickListener(view -> {
                requestBackgroundPermission(view);
            });
        } else {
            ivBackgroundPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh adapter for the presenter's shown address on each call. The graph section
     * stays visible only when the address has weather data.
     */
    private void setupGraphPager() {
        if (address == null || llGraphView == null) {
            return;
        }
        if (address.getWeatherEntity() != null) {
            llGraphView.setVisibility(View.VISIBLE);
        } else {
            llGraphView.setVisibility(View.GONE);
        }

        graphAdapter = new GraphPagerAdapter(getChildFragmentManager(), presenter.getShownAddressId(), context);
        viewPagerGraphs.setVisibility(View.VISIBLE);
        viewPagerGraphs.setAdapter(graphAdapter);

        // The listener of an earlier call is dropped, so only one runs on a page change.
        viewPagerGraphs.clearOnPageChangeListeners();
        viewPagerGraphs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvTitleOfGraph.setText(graphAdapter.getPageTitle(position));
                updateGraphArrows(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        tvTitleOfGraph.setText(graphAdapter.getPageTitle(0));
        // When the pager is on another page, moving to page 1 fires onPageSelected, which replaces
        // the title just set with page 1's title and updates the arrows.
        viewPagerGraphs.setCurrentItem(1);
    }

    /**
     * Hides the banner whatever the dialog action was. It checks for null because the dialog can
     * close after the view has been unbound.
     */
    private void hidePermissionView(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (ivBackgroundPermission != null) {
            ivBackgroundPermission.setVisibility(View.GONE);
        }
    }

    private void requestBackgroundPermission(View view) {
        PermissionHelper.showBackgroundPermissionDialog(context, (dialog, action) -> {
            hidePermissionView(dialog, action);
        });
    }

    /**
     * Runs on swipe-to-refresh and does nothing until setAddress has stored an address.
     */
    private void refreshWeather() {
        if (address == null) {
            return;
        }
        presenter.loadWeather(address);
    }

    private void showDailyView() {
        fadeInView(frDailyWeather);
    }

    private void setupDailyView(Address addressEntity) {
        if (frDailyWeather == null) {
            return;
        }
        // The subview is created and added once for each view. Later calls only rebind its data,
        // so the container never holds two copies. The other setup methods follow the same pattern.
        if (dailyView == null) {
            dailyView = new DailySubview(context, this, this);
            dailyView.setDataForViews(addressEntity);
            frDailyWeather.addView(dailyView);
        } else {
            dailyView.setDataForViews(addressEntity);
        }

        // The section fades in 100 ms after its data is bound.
        new Handler().postDelayed(() -> {
            showDailyView();
        }, 100);
    }

    private void showWindPressureView() {
        fadeInView(frWindPressureWeather);
    }

    private void setupWindPressureView(Address addressEntity) {
        if (frWindPressureWeather == null) {
            return;
        }
        if (windPressureView == null) {
            windPressureView = new WindPressureSubView(context);
            windPressureView.setDataForViews(addressEntity);
            frWindPressureWeather.addView(windPressureView);
        } else {
            windPressureView.setDataForViews(addressEntity);
        }
        new Handler().postDelayed(() -> {
            showWindPressureView();
        }, 100);
    }

    private void showGraphView() {
        fadeInView(llGraphView);
    }

    /**
     * Returns early when the view is gone. Otherwise it rebuilds the pager and sets the arrows
     * from the current page, because setupGraphPager can return without selecting a page.
     */
    private void initGraphView() {
        if (llGraphView == null) {
            return;
        }

        setupGraphPager();
        updateGraphArrows(viewPagerGraphs.getCurrentItem());

        new Handler().postDelayed(() -> {
            showGraphView();
        }, 100);
    }

    private void showRadarView() {
        fadeInView(frRadar);
    }

    /**
     * Unlike the other sections, the radar receives only the address's latitude and longitude.
     */
    private void setupRadarView(Address addressEntity) {
        if (frRadar == null) {
            return;
        }
        if (radarView == null) {
            radarView = new RadarView(context);
            radarView.setListener(this);
            radarView.setLocation(addressEntity.getLatitude(), addressEntity.getLongitude());
            frRadar.addView(radarView);
        } else {
            radarView.setLocation(addressEntity.getLatitude(), addressEntity.getLongitude());
        }

        new Handler().postDelayed(() -> {
            showRadarView();
        }, 100);
    }

    private void showDetailsView() {
        fadeInView(frDetailWeather);
    }

    private void hideLoading() {
        if (loadingIndicatorView != null) {
            loadingIndicatorView.hide();
        }
    }

    /**
     * The details section is scheduled first, at 300 ms against 325 ms for the others, so the
     * loading indicator is hidden once this one is built.
     */
    private void setupDetailsView(Address addressEntity) {
        if (frDetailWeather == null) {
            return;
        }
        if (detailsView == null) {
            detailsView = new DetailsSubView(context);
            detailsView.setDataForViews(addressEntity);
            frDetailWeather.addView(detailsView);
        } else {
            detailsView.setDataForViews(addressEntity);
        }
        new Handler().postDelayed(() -> {
            showDetailsView();
        }, 100);
        // The indicator is hidden on the next message, before the 100 ms fade of the section
        // starts.
        new Handler().post(() -> {
            hideLoading();
        });
    }

    private void showHourlyView() {
        fadeInView(frHourlyWeather);
    }

    private void setupHourlyView(Address addressEntity) {
        if (frHourlyWeather == null) {
            return;
        }
        if (hourlyView == null) {
            hourlyView = new HourlySubView(context, this);
            hourlyView.setDataForViews(addressEntity);
            frHourlyWeather.addView(hourlyView);
        } else {
            hourlyView.setDataForViews(addressEntity);
        }
        new Handler().postDelayed(() -> {
            showHourlyView();
        }, 100);
    }

    private void showLoading() {
        if (loadingIndicatorView != null) {
            loadingIndicatorView.setVisibility(View.VISIBLE);
            loadingIndicatorView.show();
        }
    }

    private void updateWeatherViews(Address addressEntity) {
        scheduleSubviewUpdates(addressEntity);
    }

    /**
     * An id of 0 is not stored, so onCreate reads 0 both when 0 was passed and when there was no
     * argument. For example, newInstance(0) gives the presenter 0, and newInstance(42) gives it
     * 42.
     */
    public static HomeFragment newInstance(long addressId) {
        Bundle b = new Bundle();
        if (addressId != 0) {
            b.putLong("ADDRESS_ID", addressId);
        }
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(b);
        return homeFragment;
    }

    /**
     * Nothing is loaded when the weather or its current conditions are missing, so the previous
     * image stays. The background is chosen from the current icon together with the current hour.
     */
    private void updateBackgroundImage() {
        if (address == null) {
            return;
        }
        WeatherEntity weatherEntity = address.getWeatherEntity();
        if (weatherEntity != null) {
            if (weatherEntity.getCurrently() != null) {
                WeatherUtils.loadBackgroundImage(context,
                    WidgetServiceUtils.getBackground(weatherEntity.getCurrently().getIcon(),
                        WidgetServiceUtils.getCurrentHour(weatherEntity)), R.drawable.bg_dark_widget, ivBackground);
            }
        }
    }

    /**
     * Timing example: setAddress posts this 300 ms after it runs. The details section is then
     * built at 600 ms and fades in at about 700 ms. The other sections are built at 625 ms and
     * fade in at about 725 ms.
     */
    private void scheduleSubviewUpdates(Address addressEntity) {
        if (frDetailWeather == null) {
            return;
        }
        new Handler().postDelayed(() -> {
            setupDetailsView(addressEntity);
        }, 300);
        new Handler().postDelayed(() -> {
            setupHourlyView(addressEntity);
        }, 325);
        new Handler().postDelayed(() -> {
            setupDailyView(addressEntity);
        }, 325);
        new Handler().postDelayed(() -> {
            setupWindPressureView(addressEntity);
        }, 325);
        new Handler().postDelayed(() -> {
            initGraphView();
        }, 325);

        // When the remote config hides the radar, no radar view is built and its container is
        // hidden.
        if (!RemoteConfigManager.getInstance().isRadarHidden()) {
            new Handler().postDelayed(() -> {
                setupRadarView(addressEntity);
            }, 325);
        } else {
            frRadar.setVisibility(View.GONE);
        }
    }

    /**
     * Both arrows are shown first, then position 0 hides the left arrow and position 5 hides the
     * right one. For example, 0 shows only the right arrow, 3 shows both, and 5 shows only the
     * left.
     */
    private void updateGraphArrows(int position) {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        } else if (position == 5) {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both the content and the error view, then shows the spinner. It stops the swipe
     * refresh so that only the spinner is showing while the presenter reloads.
     */
    private void resetToLoading() {
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens the hourly screen at the clicked day's time, in the fr_fragment_detail container of
     * the child fragment manager, with fade animations.
     */
    @Override
    public void onDayClicked(DataDay dataDay) {
        if (dataDay == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstanceAtTime(address.getId(), dataDay.getTime()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Replaces the content with the error view and stops both the swipe refresh and the spinner.
     */
    @Override
    public void onLoadError(String error) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingIndicatorView.hide();
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDailyClicked() {
        if (address == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), DailyFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The presenter is created once per fragment instance, so it outlives view recreation. The
     * address id comes from the arguments and is 0 when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        long addressId = 0;
        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID")) {
            addressId = getArguments().getLong("ADDRESS_ID");
        }
        presenter = new HomePresenter(context, addressId);
        presenter.attachView(this);
    }

    /**
     * Unlike the other detail screens, the radar opens in the activity's fragment_radar container
     * through the activity's fragment manager. It checks the remote config again, so nothing opens
     * while the radar is hidden.
     */
    @Override
    public void onRadarClicked() {
        if (address == null) {
            return;
        }
        if (!RemoteConfigManager.getInstance().isRadarHidden()) {
            FragmentUtils.add(getBaseActivity().getSupportFragmentManager(), RadarFragment.newInstance(address.getId()), R.id.fragment_radar, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * All data sections start hidden with the spinner running. setAddress or onLoadError changes
     * this state later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeLayout = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, homeLayout);
        llGraphView.setVisibility(View.GONE);
        containerWeatherData.setVisibility(View.GONE);
        ivAddOrDetectLocation.setVisibility(View.GONE);

        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();

        return homeLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the bound views are cleared. The subviews belong to
        // this view, so a recreated view builds its own.
        presenter.detachView();
        unbinder.unbind();
        detailsView = null;
        hourlyView = null;
        dailyView = null;
        windPressureView = null;
        radarView = null;
    }

    @Override
    public void onHourlyClicked() {
        if (address == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Also stops the swipe-refresh spinner, which the base implementation does not know about.
     */
    @Override
    public void dismissProgress() {
        super.dismissProgress();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.iv_add_or_detect_location)
    void onAddOrDetectLocation() {
        if (presenter != null) {
            presenter.addOrDetectLocation();
        }
    }

    /**
     * The bound is the page count, so from the last page the call asks for one page past the end,
     * which ViewPager clamps back to the last page. With 6 pages at page 5, setCurrentItem(6)
     * leaves it on page 5.
     */
    @OnClick(R.id.iv_right)
    void onClickNextGraph() {
        if (viewPagerGraphs.getCurrentItem() < graphAdapter.getCount()) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.iv_left)
    void onClickPreviousGraph() {
        if (viewPagerGraphs.getCurrentItem() > 0) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() - 1);
        }
    }

    @OnClick(R.id.iv_graph_ico)
    void onGraphsDetail() {
        if (address == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), GraphsFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.iv_sidebar_menu_ico, R.id.btn_sidebar_menu})
    void onMenuClicked() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openDrawer();
        }
    }

    /**
     * A null address reports a location error to the activity and leaves everything as it was.
     */
    @Override
    public void setAddress(Address addressEntity) {
        if (addressEntity == null) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).showLocationError();
            }
            return;
        }
        // The address counts as changed when none was shown before or when the ids differ. Ids are
        // compared with equals, not by reference.
        boolean addressChanged = address == null || !address.getId().equals(addressEntity.getId());
        address = addressEntity;
        if (address.isCurrentAddress()) {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_location_white);
        } else {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_add_white_24dp);
        }
        ivAddOrDetectLocation.setVisibility(View.VISIBLE);
        // On a change, the sections become invisible with alpha set to 0 at once and the scroll
        // goes back to the top, so the new address fades in from the top. For the same id, the
        // sections stay on screen and only their data is rebound.
        if (addressChanged) {
            // Posted so the spinner shows after the current message finishes.
            new Handler().post(() -> {
                showLoading();
            });
            frDetailWeather.setVisibility(View.INVISIBLE);
            frHourlyWeather.setVisibility(View.INVISIBLE);
            frDailyWeather.setVisibility(View.INVISIBLE);
            frWindPressureWeather.setVisibility(View.INVISIBLE);
            llGraphView.setVisibility(View.INVISIBLE);

            ViewCompat.animate(frDetailWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frHourlyWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frDailyWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frWindPressureWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(llGraphView).alpha(0).setDuration(0).start();

            containerWeatherData.scrollTo(0, 0);
        }

        tvAddressName.setText(address.getAddressName());
        tvAddressName.setSelected(true);
        Logger.debug(address.getAddressName());
        // Without current conditions, the screen goes back to loading and the presenter fetches
        // the weather. Otherwise the content shows at once, and the sections are rebuilt 300 ms
        // later.
        if (addressEntity.getWeatherEntity() == null || addressEntity.getWeatherEntity().getCurrently() == null) {
            resetToLoading();
            presenter.loadWeather(address);
        } else {
            errorView.setVisibility(View.GONE);
            containerWeatherData.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            updateBackgroundImage();
            new Handler().postDelayed(() -> {
                updateWeatherViews(addressEntity);
            }, 300);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The address load starts here, once the bound views exist for setAddress to use. The
        // presenter is attached again, as onDestroyView detached it.
        presenter.attachView(this);
        presenter.loadAddress();
        // The permission banner is checked again each time the view is created.
        updateBackgroundPermission();
        swipeRefreshLayout.setOnRefreshListener(this::refreshWeather);
    }
}
