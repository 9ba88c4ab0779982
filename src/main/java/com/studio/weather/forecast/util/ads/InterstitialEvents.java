/*
 * Posts a sticky SettingChangeEvent of type INTERSTITIAL_LOADING whose value is true when an
 * interstitial is shown and false when it fails. Because the event is sticky, a subscriber that
 * registers later still gets the latest value, and each post replaces the previous one.
 */
package com.studio.weather.forecast.util.ads;

import android.content.Context;

import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the weather news overlay whether an interstitial covers the screen (sticky, like the
 * event MainActivity posts when the main flow starts).
 */
public class InterstitialEvents {

    public static void postShown(Context context) {
        post(true);
    }

    public static void postFailed(Context context) {
        post(false);
    }

    private static void post(boolean showing) {
        SettingChangeEvent event = new SettingChangeEvent(SettingChangeType.INTERSTITIAL_LOADING);
        event.setValue(showing);
        EventBus.getDefault().postSticky(event);
    }
}
