/*
 * Holds weak references to subviews and calls onLifecycleEvent on each live one for every event.
 */
package com.studio.weather.forecast.ui.base.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fans the host activity's lifecycle events out to the subviews registered with it. Subviews are
 * held weakly, so a subview dropped from its layout is not kept alive; all are let go on ON_DESTROY.
 */
public class LifecycleDispatcher {

    private final List<WeakReference<BaseSubview>> subviews = new ArrayList<>();

    public void add(BaseSubview subview) {
        for (WeakReference<BaseSubview> reference : subviews) {
            // Identity check, so adding the same subview twice still delivers each event once.
            if (reference.get() == subview) {
                return;
            }
        }
        subviews.add(new WeakReference<>(subview));
    }

    public void dispatch(LifecycleEvent event) {
        // A copy, so a subview may register another one while the event is handed on.
        for (WeakReference<BaseSubview> reference : new ArrayList<>(subviews)) {
            BaseSubview subview = reference.get();
            // Collected subviews are skipped; their empty references stay in the list until
            // ON_DESTROY.
            if (subview != null) {
                subview.onLifecycleEvent(event);
            }
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            // After ON_DESTROY the list is empty, so later events reach no one until subviews are
            // added again.
            subviews.clear();
        }
    }
}
