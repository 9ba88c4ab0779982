/*
 * Opens the pro app's store listing, trying a market link first and falling back to a web page.
 */
package com.studio.weather.forecast.util.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app store page of the pro version.
 */
public class StoreHelper {

    public static final String PRO_PACKAGE = "com.storevn.weather.forecast.prp.pro";

    public static void openProVersionPage(Context context) {
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // this screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PRO_PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + PRO_PACKAGE))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
