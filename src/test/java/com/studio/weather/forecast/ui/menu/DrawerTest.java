/*
 * Robolectric tests that drive the home screen's end-side drawer. Each test stores addresses
 * through the repository, launches home on one of them, then reads the drawer's RecyclerView rows
 * and compares them with the repository. The helpers find the drawer, its list and a row's text
 * views by id. awaitRows blocks until the detected current address is stored and the expected
 * number of row views exist, so every test calls it before indexing rows. Deletion is checked in
 * two phases: the row leaves the adapter at once, while the repository record goes only after the
 * main looper is advanced past the delay.
 */
package com.studio.weather.forecast.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer: its list of stored addresses, choosing, deleting and re-enabling current location. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /**
     * Checks the END edge, the edge these tests expect the drawer on.
     */
    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END);
    }

    /**
     * Reads a child view by layout position, so it only works for rows that are attached. As the
     * tests assert, position 0 is the current-location row and stored addresses follow in the
     * order they were stored.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private RecyclerView addressList() {
        return activity.findViewById(R.id.rv_address);
    }

    /**
     * Counts adapter items rather than child views, so a removal shows here before any layout
     * pass.
     */
    private int rows() {
        return addressList().getAdapter().getItemCount();
    }

    /** Waits for the rows; the app also detects the current location at start, and that row comes first. */
    private void awaitRows(int count) throws InterruptedException {
        // Both conditions are needed: the child count alone could reach the target before the
        // current address is saved, and the first row's text is compared with that address.
        await(() -> repository().getCurrentAddress() != null && addressList().getChildCount() == count);
    }

    /** Taps "remove" in the row's menu; the drawer deletes the address 1.5 s later. */
    private void removeRow(int position) {
        // Opens the row's overflow popup and treats its first entry as the remove action.
        click(addressList().getChildAt(position).findViewById(R.id.iv_address_more));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup content is either the ListView itself or a container holding
        // android.R.id.list, so both shapes are handled.
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : popup.getContentView().findViewById(android.R.id.list);
        // Clicks item 0 with its own id, so the popup's item listener sees a normal selection.
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        // Idling runs the click's immediate effects but not the delayed deletion, which callers
        // trigger with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerListsTheStoredAddressesAndDeletesOne() throws Exception {
        // The returned id is used later to look the record up in the repository.
        long paris = storeAddress("Paris, France", 48.8566, 2.3522);
        long tokyo = storeAddress("Tokyo, Japan", 35.6895, 139.6917);
        launchHome(paris);

        // Three rows: the detected current location plus the two stored addresses.
        awaitRows(3);
        assertEquals(repository().getCurrentAddress().getAddressName(), rowText(addressList(), 0, R.id.tv_address_name));
        assertEquals("Paris, France", rowText(addressList(), 1, R.id.tv_address_name));
        assertEquals("Tokyo, Japan", rowText(addressList(), 2, R.id.tv_address_name));
        // a row shows its weather in the chosen unit once it is fetched
        await(() -> repository().getAddress(paris).getWeatherEntity() != null);
        // The stored temperature is treated as Fahrenheit. The row must show exactly the string of
        // fahrenheitToCelsius applied to it, with the unit label C.
        double fahrenheit = repository().getAddress(paris).getWeatherEntity().getCurrently().getTemperature();
        await(() -> rowText(addressList(), 1, R.id.tv_temperature).equals(String.valueOf(WeatherUtils.fahrenheitToCelsius(fahrenheit))));
        assertEquals("C", rowText(addressList(), 1, R.id.tv_temperature_unit));

        // Removing Tokyo drops the adapter to two rows at once, while the repository still holds
        // all three records, the current address included.
        removeRow(2);
        assertEquals(2, rows());
        assertEquals(3, repository().getAddresses().size());
        // 1600 ms passes the 1.5 s delay with a 100 ms margin, so the deferred delete runs and
        // afterwards the repository and the list agree on two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(repository().getAddress(tokyo));
        assertEquals(2, repository().getAddresses().size());
        assertEquals(2, rows());
    }

    @Test
    public void choosingARowClosesTheDrawerAndShowsTheAddressOnHome() throws Exception {
        long paris = storeAddress("Paris, France", 48.8566, 2.3522);
        storeAddress("Tokyo, Japan", 35.6895, 139.6917);
        launchHome(paris);
        openDrawer();
        assertTrue(drawerOpen());

        awaitRows(3);
        // Row 2 is Tokyo; the click goes to the card view inside the row, not to the row root.
        click(addressList().getChildAt(2).findViewById(R.id.card_address_item));
        settle();

        assertFalse(drawerOpen());
        // Home picks up the chosen address asynchronously, so the name is awaited rather than
        // asserted.
        await(() -> "Tokyo, Japan".equals(homeAddressName()));
    }

    @Test
    public void deletingTheCurrentAddressTurnsDetectionOffAndTheSwitchTurnsItBackOn() throws Exception {
        launchHome(storeAddress("Tokyo, Japan", 35.6895, 139.6917));
        // This row offers to turn current location back on and is hidden while detection is
        // enabled.
        View switchRow = activity.findViewById(R.id.rl_active_current_address);
        awaitRows(2);
        assertEquals(View.GONE, switchRow.getVisibility());
        // Row 0 is the detected location and carries the location marker icon.
        assertEquals(View.VISIBLE, addressList().getChildAt(0).findViewById(R.id.iv_current_location).getVisibility());

        // Deleting the current-location row does more than remove it: after the delay the current
        // address is cleared, the setting is switched off and the switch row appears.
        removeRow(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(repository().getCurrentAddress());
        assertFalse(AppSettings.isCurrentLocationEnabled(app));
        assertEquals(View.VISIBLE, switchRow.getVisibility());

        // switching it on detects the location again (here the stand-in's IP location)
        click(activity.findViewById(R.id.switch_current_address_active));
        // The setting is stored and the row hidden as soon as the switch is clicked. Waiting for
        // two rows then shows that a new current address was detected and listed again.
        assertTrue(AppSettings.isCurrentLocationEnabled(app));
        assertEquals(View.GONE, switchRow.getVisibility());
        awaitRows(2);
    }

    @Test
    public void addAndSettingsOpenTheirScreens() throws Exception {
        launchHome(storeAddress("Paris, France", 48.8566, 2.3522));

        openDrawer();
        // The add button starts SearchActivity, and the started intent is checked by class name
        // only.
        click(activity.findViewById(R.id.btn_add));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // the drawer closes a second later, once the new screen is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertFalse(drawerOpen());

        // The same open, click and wait sequence is repeated for the settings entry, which also
        // closes the drawer after one second.
        openDrawer();
        click(activity.findViewById(R.id.ll_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertFalse(drawerOpen());
    }
}
