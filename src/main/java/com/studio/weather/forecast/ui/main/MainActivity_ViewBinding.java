/*
 * Fills MainActivity's package-private view fields from a root view and routes taps on the
 * add-locations text to onAddNewLocation. The constructor does all the lookups, and unbind
 * reverses them: it nulls the same fields and detaches the click listener. It can run only once.
 */
package com.studio.weather.forecast.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.storevn.weather.forecast.prp.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View addNewLocationsView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        View view;
        // Required lookups throw when the id is missing or has the wrong type; the quoted text
        // names the field in that error.
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        // One lookup serves both the field and the click target, so the cast to TextView is a
        // separate step.
        view = Utils.findRequiredView(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations' and method 'onAddNewLocation'");
        target.tvAddNewLocations = Utils.castView(view, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
        // Kept so unbind can remove the listener from this exact view.
        addNewLocationsView = view;
        // The debouncing listener drops taps that come in quick succession, so fast repeats do not
        // open search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNewLocation();
            }
        });
        target.frSplash = Utils.findRequiredViewAsType(source, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled right after this check, so a second unbind call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navView = null;
        target.drawerLayout = null;
        target.errorView = null;
        target.ivError = null;
        target.tvError = null;
        target.tvAddNewLocations = null;
        target.frSplash = null;
        target.frBannerBottom = null;

        addNewLocationsView.setOnClickListener(null);
        addNewLocationsView = null;
    }
}
