/*
 * Fragment base that forwards message and progress calls to its host, provided the host is a
 * BaseActivity. It captures the host in onAttach and notifies it through onFragmentAttached. With
 * any other host the reference stays null, and the null-checked forwards do nothing.
 */
package com.studio.weather.forecast.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.studio.weather.forecast.util.ContextUtils;

public abstract class BaseFragment extends Fragment implements BaseView {

    private BaseActivity baseActivity;

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void showMessage(String message) {
        if (baseActivity != null) {
            baseActivity.showMessage(message);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Only the super call receives the locale-wrapped context; the host check uses the context
        // as passed in.
        super.onAttach(ContextUtils.applyLocale(context));
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            baseActivity.onFragmentAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments contribute no options menu items by default.
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        // The host's dialogs are closed before super.onDestroy runs.
        if (baseActivity != null) {
            // Both host dialogs are closed while the fragment is still attached, before
            // super.onDestroy.
            baseActivity.hideMessageDialog();
        }
        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }
        super.onDestroy();
    }

    @Override
    public void dismissProgress() {
        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }
    }

    @Override
    public void showProgress(String message) {
        // Requires a BaseActivity host, because this forward has no null check.
        baseActivity.showProgress(message);
    }

    /**
     * Empty by default; screens with a progress bar override it.
     */
    @Override
    public void showProgressBar() {
    }

}
