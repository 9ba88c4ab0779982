/*
 * Moves one banner view between containers and shows or hides the target container; a null
 * container is ignored.
 */
package com.studio.weather.forecast.util.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a banner view into a container, moving it out of the container it was in before.
 */
public class BannerAdHelper {

    /**
     * With no banner the container is emptied and hidden.
     */
    public static void attach(ViewGroup container, View banner) {
        if (container == null) {
            return;
        }
        // Emptied first so no earlier banner or other child stays beside the new one.
        container.removeAllViews();
        if (banner == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent, so addView would throw IllegalStateException if the
        // banner were still in its old container.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
    }
}
