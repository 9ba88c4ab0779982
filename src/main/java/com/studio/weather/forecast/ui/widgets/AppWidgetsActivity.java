/*
 * Lists sixteen widget styles in a two-column grid and can show a step-by-step guide for adding a
 * widget. A tap on any preview, or on the guide menu item, adds the guide fragment over the grid
 * with a back-stack entry, changes the toolbar title and hides the guide item. onBackPressed
 * restores the title and the menu item while such an entry exists. The options menu may not exist
 * yet when the guide opens, so each use of the menu field checks for null. The settings item
 * starts WidgetSettingsActivity.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.util.WidgetServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsActivity extends BaseActivity
    implements AppWidgetPreviewAdapter.OnPreviewClickListener {
  @BindView(R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.rv_app_widgets) RecyclerView rvAppWidgets;

  @BindView(R.id.fr_ads_container) FrameLayout frAdsContainer;

  @BindView(R.id.iv_dark_background) ImageView ivDarkBackground;

  /**
   * Filled in onCreate and handed to the adapter by reference, so rebuilding it later needs a
   * notify on the adapter.
   */
  private List<WidgetPreviewItem> previews = new ArrayList<>();

  private AppWidgetPreviewAdapter previewAdapter;

  private Context context;

  /**
   * Kept from onCreateOptionsMenu so the guide item can be hidden and shown later, and null until
   * then.
   */
  private Menu menu;

  /**
   * Builds eight standard and eight transparent previews, each set covering 4x1 to 4x4 and 5x1 to
   * 5x4, for sixteen items. Every item makes its own getRandomBackground() call, so backgrounds
   * can differ between cards and change when the activity is recreated. Clearing first keeps a
   * repeated call from doubling the list.
   */
  private void populatePreviews() {
    previews.clear();

    // Each label joins the localized name with the grid size, for example the widget label
    // followed by " [4x2]".
    String widgetString = getString(R.string.lbl_widget);
    String transparentWidgetString = getString(R.string.lbl_transparent_widget);
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_4x1, widgetString + " [4x1]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_4x2, widgetString + " [4x2]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_4x3, widgetString + " [4x3]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_4x4, widgetString + " [4x4]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_5x1, widgetString + " [5x1]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_5x2, widgetString + " [5x2]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_5x3, widgetString + " [5x3]",
        WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.widget_preview_5x4, widgetString + " [5x4]",
        WidgetServiceUtils.getRandomBackground()));

    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_4x1,
        transparentWidgetString + " [4x1]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_4x2,
        transparentWidgetString + " [4x2]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_4x3,
        transparentWidgetString + " [4x3]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_4x4,
        transparentWidgetString + " [4x4]", WidgetServiceUtils.getRandomBackground()));

    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_5x1,
        transparentWidgetString + " [5x1]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_5x2,
        transparentWidgetString + " [5x2]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_5x3,
        transparentWidgetString + " [5x3]", WidgetServiceUtils.getRandomBackground()));
    previews.add(new WidgetPreviewItem(R.drawable.preview_transparent_widget_5x4,
        transparentWidgetString + " [5x4]", WidgetServiceUtils.getRandomBackground()));
  }

  private void onNavigationClick(View v) {
    onBackPressed();
  }

  @Override protected ViewGroup getBannerContainer() {
    return frAdsContainer;
  }

  public void setupRecyclerView() {
    // Needs context and the bound views, so it must run after ButterKnife.bind in onCreate; the
    // activity itself handles preview clicks.
    previewAdapter = new AppWidgetPreviewAdapter(context, previews, this);
    // Two cards per row.
    rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
    rvAppWidgets.setAdapter(previewAdapter);

    // The navigation arrow goes through onBackPressed, so it closes an open guide before it leaves
    // the screen.
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
  }

  public synchronized void showWidgetGuide() {
    // Adds the guide into fragment_container with a fade rather than replacing anything, and the
    // true argument puts it on the back stack. Each call adds one more guide, and each guide needs
    // its own back press.
    FragmentUtils.add(getSupportFragmentManager(), AppWidgetsGuideFragment.newInstance(),
        R.id.fragment_container, true, R.anim.fade_in, R.anim.fade_out);
    toolbar.setTitle(R.string.lbl_how_to_add_widget);
    if (menu != null) menu.findItem(R.id.action_widget_guide).setVisible(false);
  }

  @Override public void onPreviewClick() {
    showWidgetGuide();
  }

  @Override public void onBackPressed() {
    // The menu item and title are restored only when a guide is stacked; the super call then pops
    // that entry, and with no entry it leaves the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      if (menu != null) {
        menu.findItem(R.id.action_widget_guide).setVisible(true);
      }
      // Goes through the action bar set from toolbar in onCreate, while showWidgetGuide sets the
      // title on the toolbar directly.
      getSupportActionBar().setTitle(R.string.lbl_app_widgets);
    }
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_app_widgets);

    context = this;
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    // The list must be filled before setupRecyclerView hands it to the adapter.
    populatePreviews();

    setupRecyclerView();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.widget_guide_menu, menu);
    // Saved so showWidgetGuide and onBackPressed can change the guide item's visibility.
    this.menu = menu;
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    if (id == R.id.action_widget_guide) {
      showWidgetGuide();
      return true;
    }
    if (id == R.id.action_widget_settings) {
      startActivity(new Intent(context, WidgetSettingsActivity.class));
      return true;
    }
    // Any other item, including home, goes to the base class.
    return super.onOptionsItemSelected(item);
  }
}
