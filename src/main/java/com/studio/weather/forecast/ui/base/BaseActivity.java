/*
 * Common base for the app's screens. It applies the saved locale on attach, on create and on each
 * configuration change, and fades in. It owns one reusable message dialog and one progress dialog,
 * and forwards its lifecycle callbacks to registered subviews. Subclasses supply a banner
 * container, which onResume either fills with an ad or hides. The touch handler hides the soft
 * keyboard when a touch ends outside a focused EditText, and onDestroy closes the dialogs before
 * announcing ON_DESTROY.
 */
package com.studio.weather.forecast.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.ui.base.lifecycle.BaseSubview;
import com.studio.weather.forecast.ui.base.lifecycle.LifecycleDispatcher;
import com.studio.weather.forecast.ui.base.lifecycle.LifecycleEvent;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.ads.BannerAdHolder;
import com.studio.weather.forecast.util.ads.ExitBannerAd;

import common.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * The progress dialog is rebuilt on each showProgress call. The message dialog is built once
     * in onCreate and reused, so showMessage needs onCreate to have run first.
     */
    private MaterialDialog progressDialog;
    private MaterialDialog messageDialog;

    /**
     * Created by the first addLifecycleObserver call; it stays null on screens without subviews,
     * which dispatchLifecycleEvent tolerates.
     */
    private LifecycleDispatcher lifecycleDispatcher;

    private void createMessageDialog() {
        messageDialog = WeatherUtils.createOkDialog(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyFadeTransition() {
        // Returns early below Lollipop, so the fade applies only on API 21 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void dispatchLifecycleEvent(LifecycleEvent event) {
        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.dispatch(event);
        }
    }

    @Override
    public void showMessage(String message) {
        // Any dialog already showing is dismissed first, so a null or blank message just closes
        // the current one.
        hideMessageDialog();
        if (message != null && !message.trim().isEmpty()) {
            messageDialog.setContent(message);
            messageDialog.show();
        }
    }

    public void addLifecycleObserver(BaseSubview subview) {
        // The dispatcher is created on first registration and shared by every later subview.
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new LifecycleDispatcher();
        }
        lifecycleDispatcher.add(subview);
    }

    public void hideMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    protected void showBanner(ViewGroup flBannerAd) {
        // In beta mode, one ExitBannerAd kept statically in BannerAdHolder is built from the
        // banner_home array on first use and shown into the container on every resume. Otherwise
        // the container is hidden. A null container does nothing.
        if (BuildFlags.betaMode && flBannerAd != null) {
            if (BannerAdHolder.exitBannerAd == null) {
                BannerAdHolder.exitBannerAd = new ExitBannerAd(getResources().getStringArray(R.array.banner_home));
            }
            BannerAdHolder.exitBannerAd.show(getApplicationContext(), flBannerAd);
        } else if (flBannerAd != null) {
            flBannerAd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by ContextUtils.applyLocale becomes the base context, so resources
        // resolve through it from the start.
        super.attachBaseContext(ContextUtils.applyLocale(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean base = false;
        try {
            // Focus is read before dispatch because the touch itself may move focus; the keyboard
            // check runs only if an EditText was focused beforehand.
            View v = this.getCurrentFocus();
            base = super.dispatchTouchEvent(ev);
            if (v instanceof EditText) {
                View w = this.getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the view's parent coordinates to compare with
                // left, right, top and bottom; e.g. view at screen x 100 with left 20, touch at
                // raw x 90 gives 90 + 20 - 100 = 10, below 20, so outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    // Keyboard-hiding errors are ignored so the dispatch result computed above is
                    // still returned.
                    try {
                        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                }
            }
            return base;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so the locale is applied on top of the configuration the framework just
        // delivered.
        ContextUtils.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the message dialog is built, and the fade is set right
        // after creation.
        ContextUtils.applyLocale(this);
        applyFadeTransition();
        // create message dialog
        createMessageDialog();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed and released before subviews get ON_DESTROY, and super runs last, so
        // subviews handle destruction before the framework's own teardown.
        dismissProgress();
        hideMessageDialog();
        messageDialog = null;
        progressDialog = null;
        dispatchLifecycleEvent(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycleEvent(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is refreshed on every resume, before subviews receive ON_RESUME.
        showBanner(getBannerContainer());
        dispatchLifecycleEvent(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycleEvent(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycleEvent(LifecycleEvent.ON_STOP);
    }

    @Override
    public void showProgress(String message) {
        // Any visible progress dialog is closed first, so only the newest one is referenced.
        // Errors while building or showing it are only logged.
        dismissProgress();
        try {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .progress(true, 0)
                    .show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returning null skips all banner handling in showBanner.
     */
    protected abstract ViewGroup getBannerContainer();

    public Context getActivityContext() {
        return this;
    }

    /**
     * Hook called by BaseFragment.onAttach when a fragment attaches to this activity; empty by
     * default.
     */
    public void onFragmentAttached() {

    }

    /**
     * Empty by default; screens with a progress bar override it.
     */
    @Override
    public void showProgressBar() {
    }

}
