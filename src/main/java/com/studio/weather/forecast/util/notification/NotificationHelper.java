/*
 * Cancels the rate reminder notification by its fixed id.
 */
package com.studio.weather.forecast.util.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notifications that belong to the main screen's prompts.
 */
public class NotificationHelper {

    /**
     * cancel matches by id, so this must equal the id the rate notification is posted with.
     */
    public static final int RATE_NOTIFICATION_ID = 1400;

    /** Once the user has rated the app, a pending rate reminder is no longer wanted. */
    public static void clearRateNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(RATE_NOTIFICATION_ID);
    }
}
