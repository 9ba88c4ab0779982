/*
 * Runs the app end to end once under Robolectric, with native graphics on a 360x640 dp xhdpi
 * screen. Both location permissions are granted, and a GPS fix is set as the last known location,
 * taken from the start.lat and start.lon system properties or from built-in coordinates.
 * MainActivity is then launched, and the main looper runs until Home shows a temperature. The
 * visible texts and a PNG of the decor view are written out after that.
 */
package com.studio.weather.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.WeatherBackendServer;

import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command, not part of the test suite: starts the back-end stand-in, gives the device a
 * position, opens the app from its launcher intent, waits for the first run to finish, prints the texts
 * the screen shows and writes a PNG of it to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed; the real URL comes from getBaseUrl and goes into the property the
        // tests use for the back end.
        WeatherBackendServer server = WeatherBackendServer.start(0);
        System.setProperty("weather.backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Pass -Dstart.lat and -Dstart.lon to start elsewhere; parseDouble throws on text that is
        // not a number.
        fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "51.5074")));
        fix.setLongitude(Double.parseDouble(System.getProperty("start.lon", "-0.1278")));
        fix.setTime(System.currentTimeMillis());
        // The provider is switched on as well, so ToastUtils2.isLocationEnabled sees location as
        // available.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Built by hand with ACTION_MAIN and CATEGORY_LAUNCHER, matching what a launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Gives up after 30 s of wall time without failing; the screen is captured in whatever
        // state it reached.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && !homeShown(activity)) {
            // Each round gives 100 ms of looper time and a 50 ms sleep, so network threads can
            // deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Two more seconds of looper time let animations and late updates finish before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        // The path is relative to the working directory of the test run.
        File dir = new File("target/start");
        dir.mkdirs();
        // One text per line with a final newline, in UTF-8 so the degree sign is kept.
        Files.write(new File(dir, "screen.txt").toPath(), String.join("\n", texts).concat("\n")
                .getBytes(StandardCharsets.UTF_8));
        // Sized to the decor view as laid out; a view with zero width makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view tree into the bitmap, which the native graphics mode fills with real
        // pixels.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private static boolean homeShown(MainActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Home counts as shown once its view is on screen and some text holds a degree sign,
            // meaning a temperature has been filled in.
            if (fragment instanceof HomeFragment && fragment.getView() != null
                    && ((HomeFragment) fragment).getView().isShown()
                    && texts(fragment.getView()).stream().anyMatch(text -> text.contains("°"))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, because isShown is false when any
        // ancestor is hidden.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out, so the list holds only text a user can read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the texts come out in view-tree order.
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
