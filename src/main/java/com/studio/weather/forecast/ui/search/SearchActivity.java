/*
 * Address search screen. A SearchView sends each typed or submitted query to
 * AddressSearchPresenter, which calls back into this activity to show or hide the progress bar and
 * to deliver results. Results are copied into one list shared with ItemSearchAdapter, and a tapped
 * row goes back to the presenter through onAddressSelected. The presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.studio.weather.forecast.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weathersdk.models.search.AddressComponent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements AddressSearchView {

  private Context context;
  private ItemSearchAdapter adapter;
  private AddressSearchPresenter presenter;

  @BindView(R.id.iv_dark_background)
  ImageView ivDarkBackground;

  @BindView(R.id.search_view)
  SearchView searchView;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.rv_address_search)
  RecyclerView rvAddressSearch;

  @BindView(R.id.tv_no_address_found)
  TextView tvNoAddressFound;

  @BindView(R.id.rl_banner_bottom)
  FrameLayout rlBannerBottom;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  /**
   * The same instance is given to the adapter in setUpViews, so it must be changed in place and
   * never reassigned.
   */
  private List<AddressComponent> addresses = new ArrayList<>();

  @Override
  protected ViewGroup getBannerContainer() {
    return rlBannerBottom;
  }

  @Override
  public void dismissProgress() {
    // The null check makes this harmless if it is called while the field is unset.
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivityContext();
    // Order matters: the layout must be set before ButterKnife.bind looks up views, and the
    // presenter must exist and be attached before setUpViews installs listeners that call it.
    setContentView(R.layout.activity_search_location);
    ButterKnife.bind(this);
    presenter = new AddressSearchPresenter(context);
    presenter.attachView(this);
    setUpViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // presenter stays null if onCreate did not reach its construction.
    if (presenter != null) {
      presenter.detachView();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Up navigation behaves like the back key on this screen.
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  private void setUpViews() {
    setSupportActionBar(toolbar);
    // getSupportActionBar is not null here because the toolbar was just installed as the action
    // bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    adapter = new ItemSearchAdapter(context, this, addresses);
    rvAddressSearch.setLayoutManager(new LinearLayoutManager(context));
    rvAddressSearch.setAdapter(adapter);
    // Expands the SearchView right away so the field is open when the screen appears.
    searchView.onActionViewExpanded();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        presenter.submitQuery(query);
        // Returning false keeps SearchView's default submit handling.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Each change is also submitted, so results follow the text as it is typed, including
        // empty text when the field is cleared.
        presenter.submitQuery(newText);
        return false;
      }
    });
  }

  @Override
  public void showProgressBar() {
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showAddresses(String query, List<AddressComponent> addresses) {
    // The list is cleared first, so a null result shows no rows instead of the previous results.
    this.addresses.clear();
    if (addresses != null) {
      this.addresses.addAll(addresses);
    }
    // The query reaches the adapter before the notify call, so rebound rows get the matching
    // highlight.
    adapter.setQuery(query);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onAddressSelected(AddressComponent address) {
    if (presenter != null) {
      presenter.selectAddress(address);
    }
  }
}
