/*
 * Base for custom views: the constructor inflates the subclass's layout into itself, binds its
 * views, and registers with the host activity so onLifecycleEvent receives that activity's steps.
 */
package com.studio.weather.forecast.ui.base.lifecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.studio.weather.forecast.ui.base.BaseActivity;

import butterknife.ButterKnife;

/**
 * A view built from its own layout, with its views bound by ButterKnife. Set-up that needs the
 * subclass's fields is left to the subclass, after super() returns. Inside a BaseActivity it is
 * registered for the activity's lifecycle events.
 */
public abstract class BaseSubview extends FrameLayout {

    public BaseSubview(Context context) {
        super(context);
        // Inflated before binding so ButterKnife finds the child views; getLayout runs before
        // subclass fields are set and must not use them.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        ButterKnife.bind(this, this);
        // Only when the context is a BaseActivity itself; a wrapped context skips registration.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifecycleObserver(this);
        }
    }

    public abstract int getLayout();

    /**
     * Called with each lifecycle step of the host activity; empty by default.
     */
    public void onLifecycleEvent(LifecycleEvent event) {
    }
}
