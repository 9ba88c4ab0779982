/*
 * Wires the notification settings layout to the fragment, looking up each view the fragment uses
 * by id and storing it in the matching field. Each clickable view gets a listener that calls its
 * handler on the fragment. ButterKnife.bind in the fragment returns this object as its Unbinder,
 * and unbind, called from onDestroyView, clears the fields and listeners again. Views with a
 * listener are also kept here, because unbind must still reach them after the fragment's fields
 * are cleared. Text views without a listener are stored only on the fragment.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class NotificationSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings have already been
   * released.
   */
  private NotificationSettingFragment target;

  /**
   * Each view field here holds a view that got a click listener, so unbind can remove that
   * listener later.
   */
  private View viewSwitchOngoingNotification;

  private View viewRlOngoingNotification;

  private View viewRlInformationOnStatusBar;

  private View viewRlLocationOngoingNotification;

  private View viewIvOverlaySettingOngoingNotification;

  private View viewSwitchDailyNotification;

  private View viewRlDailyNotification;

  private View viewRlMorningTime;

  private View viewRlAfternoonTime;

  private View viewRlLocationsDailyNotification;

  private View viewIvOverlaySettingDailyNotification;

  /**
   * Bound only for its click; the fragment has no field for this view.
   */
  private View viewFragmentContainer;

  /**
   * Every lookup is required, so a missing id fails here with the description string in the error,
   * and layout ids and fragment bindings must stay in step.
   */
  public NotificationSettingFragment_ViewBinding(NotificationSettingFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.switch_ongoing_notification, "field 'switchOngoingNotification' and method 'onWitchOngoingNotificationClicked'");
    // castView checks that the view found is a SwitchCompat and fails with a similar message if it
    // is not.
    target.switchOngoingNotification = Utils.castView(view, R.id.switch_ongoing_notification, "field 'switchOngoingNotification'", SwitchCompat.class);
    viewSwitchOngoingNotification = view;
    // The debouncing listener drops a click that comes in before the previous debounced click has
    // been handled, so a quick double tap does not flip the setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchOngoingNotificationClicked();
      }
    });
    // The whole row calls the same handler as the switch, so a tap on either one toggles the
    // ongoing notification.
    view = Utils.findRequiredView(source, R.id.rl_ongoing_notification, "field 'rlOngoingNotification' and method 'onWitchOngoingNotificationClicked'");
    target.rlOngoingNotification = Utils.castView(view, R.id.rl_ongoing_notification, "field 'rlOngoingNotification'", RelativeLayout.class);
    viewRlOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchOngoingNotificationClicked();
      }
    });
    // A text view with no handler is found and cast in one step and is not kept here, since it has
    // no listener to remove.
    target.tvInformationOnStatusBar = Utils.findRequiredViewAsType(source, R.id.tv_information_on_status_bar, "field 'tvInformationOnStatusBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_information_on_status_bar, "field 'rlInformationOnStatusBar' and method 'onInformationOnStatusBarClicked'");
    target.rlInformationOnStatusBar = Utils.castView(view, R.id.rl_information_on_status_bar, "field 'rlInformationOnStatusBar'", RelativeLayout.class);
    viewRlInformationOnStatusBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInformationOnStatusBarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location_ongoing_notification, "field 'rlLocationOngoingNotification' and method 'onLocationOngoingNotificationClicked'");
    target.rlLocationOngoingNotification = Utils.castView(view, R.id.rl_location_ongoing_notification, "field 'rlLocationOngoingNotification'", RelativeLayout.class);
    viewRlLocationOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationOngoingNotificationClicked();
      }
    });
    // The overlay's click goes to the empty fakeClick, so a tap on it does nothing.
    view = Utils.findRequiredView(source, R.id.iv_overlay_setting_ongoing_notification, "field 'ivOverlaySettingOngoingNotification' and method 'fakeClick'");
    target.ivOverlaySettingOngoingNotification = Utils.castView(view, R.id.iv_overlay_setting_ongoing_notification, "field 'ivOverlaySettingOngoingNotification'", ImageView.class);
    viewIvOverlaySettingOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // The switch and its row form a pair, as in the ongoing section, and both are routed to
    // onWitchDailyNotification.
    view = Utils.findRequiredView(source, R.id.switch_daily_notification, "field 'switchDailyNotification' and method 'onWitchDailyNotification'");
    target.switchDailyNotification = Utils.castView(view, R.id.switch_daily_notification, "field 'switchDailyNotification'", SwitchCompat.class);
    viewSwitchDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchDailyNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_daily_notification, "field 'rlDailyNotification' and method 'onWitchDailyNotification'");
    target.rlDailyNotification = Utils.castView(view, R.id.rl_daily_notification, "field 'rlDailyNotification'", RelativeLayout.class);
    viewRlDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchDailyNotification();
      }
    });
    // Each time setting pairs a text view, which the presenter fills, with a row that opens the
    // presenter's time picker.
    target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_morning_time, "field 'rlMorningTime' and method 'onMorningTimeClicked'");
    target.rlMorningTime = Utils.castView(view, R.id.rl_morning_time, "field 'rlMorningTime'", RelativeLayout.class);
    viewRlMorningTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMorningTimeClicked();
      }
    });
    target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_afternoon_time, "field 'rlAfternoonTime' and method 'onAfternoonTimeClicked'");
    target.rlAfternoonTime = Utils.castView(view, R.id.rl_afternoon_time, "field 'rlAfternoonTime'", RelativeLayout.class);
    viewRlAfternoonTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAfternoonTimeClicked();
      }
    });
    target.tvLocations = Utils.findRequiredViewAsType(source, R.id.tv_locations, "field 'tvLocations'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_locations_daily_notification, "field 'rlLocationsDailyNotification' and method 'onLocationsDailyNotificationClicked'");
    target.rlLocationsDailyNotification = Utils.castView(view, R.id.rl_locations_daily_notification, "field 'rlLocationsDailyNotification'", RelativeLayout.class);
    viewRlLocationsDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationsDailyNotificationClicked();
      }
    });
    // The second overlay is also routed to fakeClick.
    view = Utils.findRequiredView(source, R.id.iv_overlay_setting_daily_notification, "field 'ivOverlaySettingDailyNotification' and method 'fakeClick'");
    target.ivOverlaySettingDailyNotification = Utils.castView(view, R.id.iv_overlay_setting_daily_notification, "field 'ivOverlaySettingDailyNotification'", ImageView.class);
    viewIvOverlaySettingDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // The container is looked up only for its listener, so its description names no field.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  /**
   * Releases every view, so the fragment no longer holds them once its view is destroyed.
   */
  @Override
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // A second call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other clearing, and the local copy is used from here on.
    this.target = null;

    // All fifteen fragment view fields are nulled, since they would otherwise keep the destroyed
    // view tree reachable from the fragment.
    target.switchOngoingNotification = null;
    target.rlOngoingNotification = null;
    target.tvInformationOnStatusBar = null;
    target.rlInformationOnStatusBar = null;
    target.rlLocationOngoingNotification = null;
    target.ivOverlaySettingOngoingNotification = null;
    target.switchDailyNotification = null;
    target.rlDailyNotification = null;
    target.tvMorningTime = null;
    target.rlMorningTime = null;
    target.tvAfternoonTime = null;
    target.rlAfternoonTime = null;
    target.tvLocations = null;
    target.rlLocationsDailyNotification = null;
    target.ivOverlaySettingDailyNotification = null;

    // Each listener is removed before its reference is dropped, so a late click on an old view
    // cannot call into the fragment.
    viewSwitchOngoingNotification.setOnClickListener(null);
    viewSwitchOngoingNotification = null;
    viewRlOngoingNotification.setOnClickListener(null);
    viewRlOngoingNotification = null;
    viewRlInformationOnStatusBar.setOnClickListener(null);
    viewRlInformationOnStatusBar = null;
    viewRlLocationOngoingNotification.setOnClickListener(null);
    viewRlLocationOngoingNotification = null;
    viewIvOverlaySettingOngoingNotification.setOnClickListener(null);
    viewIvOverlaySettingOngoingNotification = null;
    viewSwitchDailyNotification.setOnClickListener(null);
    viewSwitchDailyNotification = null;
    viewRlDailyNotification.setOnClickListener(null);
    viewRlDailyNotification = null;
    viewRlMorningTime.setOnClickListener(null);
    viewRlMorningTime = null;
    viewRlAfternoonTime.setOnClickListener(null);
    viewRlAfternoonTime = null;
    viewRlLocationsDailyNotification.setOnClickListener(null);
    viewRlLocationsDailyNotification = null;
    viewIvOverlaySettingDailyNotification.setOnClickListener(null);
    viewIvOverlaySettingDailyNotification = null;
    // The container's listener is cleared as well, even though it has no fragment field.
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
