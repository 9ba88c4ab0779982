/*
 * Binds the seven views of the search screen's layout to SearchActivity's fields and clears them
 * again in unbind. Each lookup is by resource id and checks the view's class, so a missing or
 * wrongly typed view fails during binding instead of leaving a null field. unbind may be called
 * once; a second call throws.
 */
package com.studio.weather.forecast.ui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The string names the field in the error message, for example "field 'ivDarkBackground'", so
    // a failure points to the field to check in the layout.
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAddressSearch = Utils.findRequiredViewAsType(source, R.id.rv_address_search, "field 'rvAddressSearch'", RecyclerView.class);
    target.tvNoAddressFound = Utils.findRequiredViewAsType(source, R.id.tv_no_address_found, "field 'tvNoAddressFound'", TextView.class);
    target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.rl_banner_bottom, "field 'rlBannerBottom'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared before the fields are, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs later must check them, as
    // dismissProgress and showProgressBar do.
    target.ivDarkBackground = null;
    target.searchView = null;
    target.toolbar = null;
    target.rvAddressSearch = null;
    target.tvNoAddressFound = null;
    target.rlBannerBottom = null;
    target.progressBar = null;
  }
}
