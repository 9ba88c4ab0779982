/*
 * Lets the user choose the widget background opacity with a seek bar, previews it live on an
 * image, and saves it only when apply is tapped. OpacityPrefs stores the opacity as a fraction,
 * while the bar works in whole percent, so values are converted by a factor of 100 in both
 * directions. Applying saves the value, asks WidgetRefresher to refresh all widgets and shows a
 * toast.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.OpacityPrefs;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BaseFragment;

import lib.utils.ToastUtils2;

public class ChangeOpacityFragment extends BaseFragment {
  @BindView(R.id.iv_background_preview) ImageView ivBackgroundPreview;

  @BindView(R.id.seek_bar_opacity) AppCompatSeekBar seekBarOpacity;

  @BindView(R.id.iv_dark_background) ImageView ivDarkBackground;

  private Unbinder unbinder;

  private Context context;

  public static ChangeOpacityFragment newInstance() {

    Bundle args = new Bundle();

    ChangeOpacityFragment fragment = new ChangeOpacityFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_change_widget_opacity, container, false);

    unbinder = ButterKnife.bind(this, view);

    context = getContext();

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A stored 0.75 becomes progress 75; the cast truncates, so 0.756 also becomes 75.
    seekBarOpacity.setProgress((int) (OpacityPrefs.getOpacity(context) * 100));

    // apply opacity preview
    ivBackgroundPreview.setAlpha(OpacityPrefs.getOpacity(context));
    seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 gives alpha 0.4. This only changes the preview, and nothing is saved until
        // apply.
        ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / 100f);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  /**
   * Reads the bar at the moment of the tap, so the saved value matches the preview: progress 40 is
   * stored as 0.4.
   */
  @OnClick(R.id.btn_apply) void onApply() {

    // save opacity
    OpacityPrefs.setOpacity(context, seekBarOpacity.getProgress() / 100f);

    // updating widgets
    WidgetRefresher.refreshAll(context);

    // The toast is shown after the refresh has been requested.
    ToastUtils2.showToast(context, context.getString(R.string.msg_set_opacity_successfully));
  }
}
