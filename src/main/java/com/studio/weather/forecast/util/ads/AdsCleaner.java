/*
 * Destroys the banner in BannerAdHolder.exitBannerAd and clears the field, so a later call finds
 * null and does nothing.
 */
package com.studio.weather.forecast.util.ads;

/**
 * Releases the shared banner when the main screen goes away.
 */
public class AdsCleaner {

    public static void destroy() {
        if (BannerAdHolder.exitBannerAd != null) {
            BannerAdHolder.exitBannerAd.destroy();
            BannerAdHolder.exitBannerAd = null;
        }
    }
}
