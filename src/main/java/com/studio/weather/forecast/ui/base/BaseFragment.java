package com.studio.weather.forecast.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.studio.weather.forecast.util.ContextUtils;

/**
 * Fragment helpers forward to the host, which must be a BaseActivity for them to do anything.
 */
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
        // The locale-wrapped context goes to super; the original context is checked for the host
        // type.
        super.onAttach(ContextUtils.applyLocale(context));
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            baseActivity = activity;
            activity.onFragmentAttached();
        }
    }

    @Override
    public void a1(Bundle savedInstanceState) {
        super.a1(savedInstanceState);
        k2(false);
    }

    @Override
    public void f1() {
        // The host's dialogs are closed before super.f1 runs.
        if (baseActivity != null) {
            baseActivity.hideMessageDialog();
        }
        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }
        super.f1();
    }

    @Override
    public void dismissProgress() {
        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }
    }

    @Override
    public void showProgress(String message) {
        // There is no null check here, so this requires attachment to a BaseActivity.
        baseActivity.showProgress(message);
    }

}
