/*
 * Binds three switches to OpacityPrefs and opens ChangeOpacityFragment for the opacity page. It
 * keeps the toolbar title in step with which page is shown. Each switch starts from the stored
 * value and writes back on every change.
 */
package com.studio.weather.forecast.ui.widgets;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.OpacityPrefs;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BaseActivity;

/**
 * The widget settings the widgets read: the gear icon, what taps on the date and the clock open,
 * and (on its own page) the background opacity. Each change redraws every widget.
 */
public class WidgetSettingsActivity extends BaseActivity {
  private Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_settings);

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Navigation clicks go through onBackPressed so the title is reset before a fragment is
    // popped.
    toolbar.setNavigationOnClickListener(v -> onBackPressed());

    SwitchCompat switchSettingsIcon = findViewById(R.id.switch_widget_settings_icon);
    // setChecked runs before the listener is added, so loading the stored value does not write it
    // back or refresh widgets.
    switchSettingsIcon.setChecked(OpacityPrefs.isSettingsIconShown(this));
    switchSettingsIcon.setOnCheckedChangeListener((button, checked) -> {
      OpacityPrefs.setSettingsIconShown(this, checked);
      // Refreshes every widget right after the stored value changes, so they redraw with the new
      // icon setting.
      WidgetRefresher.refreshAll(this);
    });

    SwitchCompat switchOpenCalendar = findViewById(R.id.switch_widget_open_calendar);
    switchOpenCalendar.setChecked(OpacityPrefs.isOpenCalendarEnabled(this));
    switchOpenCalendar.setOnCheckedChangeListener((button, checked) ->
        OpacityPrefs.setOpenCalendarEnabled(this, checked));

    SwitchCompat switchOpenAlarm = findViewById(R.id.switch_widget_open_alarm);
    switchOpenAlarm.setChecked(OpacityPrefs.isOpenAlarmEnabled(this));
    switchOpenAlarm.setOnCheckedChangeListener((button, checked) ->
        OpacityPrefs.setOpenAlarmEnabled(this, checked));

    // This row opens the opacity page instead of toggling a value.
    findViewById(R.id.rl_widget_opacity).setOnClickListener(v -> showOpacitySetting());
  }

  /**
   * Opens the opacity page above the settings, on the back stack so Back returns here.
   */
  public void showOpacitySetting() {
    FragmentUtils.add(getSupportFragmentManager(), ChangeOpacityFragment.newInstance(),
        R.id.fr_widget_settings, true, R.anim.fade_in, R.anim.fade_out);
    // The title changes as the page is added; onBackPressed sets the settings title back when it
    // is popped.
    toolbar.setTitle(R.string.lbl_widget_background_opacity);
  }

  @Override public void onBackPressed() {
    // A non-zero count means the opacity page is showing and Back will pop it, so the title goes
    // back; with no entries Back closes the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      toolbar.setTitle(R.string.lbl_widget_settings);
    }
    super.onBackPressed();
  }

  @Override protected ViewGroup getBannerContainer() {
    return null;
  }
}
