/*
 * Holds one process-wide ExitBannerAd in a static field so every screen reuses it.
 */
package com.studio.weather.forecast.util.ads;

/**
 * The one banner shared by every screen's bottom container (beta builds only).
 */
public class BannerAdHolder {
    public static ExitBannerAd exitBannerAd;
}
