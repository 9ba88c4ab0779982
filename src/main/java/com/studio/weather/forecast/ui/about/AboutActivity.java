/*
 * Shows the About screen with the app's version read from the package manager, and an up arrow
 * that acts like Back.
 */
package com.studio.weather.forecast.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseActivity;

import java.util.Objects;

/**
 * About screen opened from the settings list: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected ViewGroup getBannerContainer() {
        // This screen gives no container for a banner.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // requireNonNull throws when the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_about_app);

        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView tvVersion = findViewById(R.id.tv_app_version);
        // The version is the format argument of lbl_app_version; a null versionName becomes "".
        tvVersion.setText(getString(R.string.lbl_app_version, versionName == null ? "" : versionName));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and closes this screen.
        onBackPressed();
        return true;
    }
}
