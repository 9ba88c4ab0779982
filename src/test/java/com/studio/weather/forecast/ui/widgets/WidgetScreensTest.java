/*
 * Drives the widget gallery and widget settings screens under Robolectric with native graphics, so
 * widget backgrounds are real bitmaps whose pixels can be read. One test walks the gallery menu
 * through the guide pages and on to the settings screen. The other places two 4x1 widgets, applies
 * an opacity, and reads it back from both the stored preference and each widget's drawn
 * background.
 */
package com.studio.weather.forecast.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x1;
import com.studio.weather.forecast.appwidgets.providers.OpacityPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The widget gallery, its guide and the widget settings with the opacity page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetScreensTest extends AppTestBase {

    /** A widget update takes the container and never lets go; the application keeps its hold. */
    @After
    public void releaseWidgetHolds() {
        releaseContainer(1);
    }

    @Test
    public void galleryListsPreviewsAndItsMenuOpensGuideAndSettings() {
        AppWidgetsActivity activity = Robolectric.setupActivity(AppWidgetsActivity.class);
        RecyclerView previews = activity.findViewById(R.id.rv_app_widgets);
        assertEquals(16, previews.getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_widget_guide);
        // The menu click only schedules the fragment transaction on the main looper, and idling
        // runs it; without this step findFragmentById would not yet return the guide.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof AppWidgetsGuideFragment);
        ViewPager pager = activity.findViewById(R.id.pager_widget_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // There is one click per page, so three clicks reach the last of the four pages and the
        // fourth is made on that last page, after which the test expects an empty back stack.
        for (int page = 0; page < 4; page++) {
            activity.findViewById(R.id.ll_next_page).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // getNextStartedActivity returns the intent Robolectric recorded for startActivity; no
        // settings activity is actually created here.
        shadowOf(activity).clickMenuItem(R.id.action_widget_settings);
        assertEquals(WidgetSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliedOpacityIsStoredAndRedrawsEveryWidget() {
        // No saved address: the widgets show "location not found".
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets of the same provider make the pixel check below show that every placed
        // instance is redrawn, not just one.
        int first = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        int second = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        WidgetSettingsActivity activity = Robolectric.setupActivity(WidgetSettingsActivity.class);
        activity.findViewById(R.id.rl_widget_opacity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) activity.findViewById(R.id.seek_bar_opacity)).setProgress(30);
        activity.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The slider progress of 30 is expected back as the fraction 0.3.
        assertEquals(0.3f, OpacityPrefs.getOpacity(app), 0.001f);
        for (int widget : new int[]{first, second}) {
            ImageView background = widgets.getViewFor(widget).findViewById(R.id.iv_background_widget);
            Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
            // This is the alpha of the centre pixel: 0.3 × 255 = 76.5, so 77 with a tolerance of 1
            // accepts 76 or 77 whichever way the value is rounded.
            assertEquals(77, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)), 1);
        }
    }
}
