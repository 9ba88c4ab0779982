/*
 * Binds the opacity screen's preview image, seek bar and dark background by id and sends clicks on
 * btn_apply to onApply. The button view is kept so that unbind can remove its listener. unbind
 * nulls the fragment's fields and throws if it runs a second time.
 */
package com.studio.weather.forecast.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class ChangeOpacityFragment_ViewBinding implements Unbinder {
  private ChangeOpacityFragment target;

  private View clickView;

  @UiThread
  public ChangeOpacityFragment_ViewBinding(ChangeOpacityFragment target, View source) {
    this.target = target;

    target.ivBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.iv_background_preview, "field 'ivBackgroundPreview'", ImageView.class);
    target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", AppCompatSeekBar.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    View view =
        Utils.findRequiredView(source, R.id.btn_apply, "method 'onApply'");
    clickView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a double
    // tap does not save and refresh twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeOpacityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackgroundPreview = null;
    target.seekBarOpacity = null;
    target.ivDarkBackground = null;

    // Removing the listener stops a later click from reaching onApply after the fragment's views
    // are released.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
