/*
 * Pops the top back-stack entry only when there is one, so on an empty stack it does nothing.
 */
package com.studio.weather.forecast.util;

import androidx.fragment.app.FragmentManager;

/**
 * Fragment back-stack helpers.
 */
public class FragmentHelper {

    public static void popBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
