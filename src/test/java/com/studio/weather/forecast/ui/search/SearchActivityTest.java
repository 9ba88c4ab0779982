/*
 * Robolectric tests for the address search screen, with requests routed through a local HTTP proxy
 * so each test can see which back-end paths the app asks for. startProxy reads the back-end URL
 * from the weather.backend.url system property and starts a JDK HttpServer on a free loopback
 * port. That server forwards every request and logs its decoded path and query, and the property
 * is then pointed at it; tests rely on the app reading the property after this step. stopProxy
 * tears down any search screen a test left open before stopping the server. Tests type into the
 * SearchView, then wait on the results list, the request log or a toast.
 */
package com.studio.weather.forecast.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.AppTestBase;
import com.studio.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The search screen against the back-end stand-in, reached through a proxy that notes each path. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {
    /**
     * Written by the server's handler threads and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer proxy;
    /**
     * Set when a test opens a screen; a test that destroys it early sets it to null so stopProxy
     * skips it.
     */
    private ActivityController<SearchActivity> search;

    @Before
    public void startProxy() throws Exception {
        // The trailing slash is dropped because forwarded paths start with one; without this a
        // base ending in / plus /search would give a double slash.
        String backend = System.getProperty("weather.backend.url").replaceAll("/$", "");
        // Port 0 lets the system pick a free port, read back from getAddress when the property is
        // rewritten; backlog 0 means the default.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            // The log keeps the decoded form for readable assertions, while the forwarded URL
            // below uses the raw encoded form so the back end receives what the app sent.
            requests.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + exchange.getRequestURI().getQuery()));
            HttpURLConnection connection = (HttpURLConnection) new URL(backend + path + (query == null ? "" : "?" + query)).openConnection();
            // The method and only the Content-Type header are copied; other request headers are
            // not forwarded.
            connection.setRequestMethod(exchange.getRequestMethod());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null) {
                connection.setRequestProperty("Content-Type", type);
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Output is opened only for a non-empty body, so bodiless requests go out without one.
            if (body.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            int code = connection.getResponseCode();
            // For status 400 and above HttpURLConnection keeps the body on the error stream, and
            // getInputStream throws for those codes.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] answer = in.readAllBytes();
                // The exact length can be sent up front because the whole answer was read into
                // memory first.
                exchange.sendResponseHeaders(code, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        proxy.start();
        // Rewritten only after start, so the port is known; the value ends in a slash like a base
        // URL.
        System.setProperty("weather.backend.url", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
    }

    @After
    public void stopProxy() {
        if (search != null) {
            // Runs the remaining lifecycle so a screen left open does not outlive the proxy.
            search.pause().stop().destroy();
        }
        // Stops at once, without waiting for open exchanges to finish.
        proxy.stop(0);
    }

    private SearchActivity openSearch() {
        search = Robolectric.buildActivity(SearchActivity.class).setup();
        return search.get();
    }

    /**
     * setQuery with submit false only changes the text, so any search comes from the screen
     * reacting to text changes, not from a submit.
     */
    private static void type(SearchActivity screen, String text) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(text, false);
    }

    private static RecyclerView results(SearchActivity screen) {
        return screen.findViewById(R.id.rv_address_search);
    }

    @Test
    public void aGazetteerNameIsListedAndChoosingItStoresItAndShowsItOnHome() throws Exception {
        launchHome(storeAddress("Paris, France", 48.8566, 2.3522));
        openDrawer();
        click(activity.findViewById(R.id.btn_add));
        // The screen is built from the intent the drawer's add button started, so it runs as it
        // would when opened from home.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        SearchActivity screen = search.get();

        type(screen, "tok");
        await(() -> results(screen).getChildCount() == 1);
        TextView row = results(screen).getChildAt(0).findViewById(R.id.tv_address);
        assertEquals("Tokyo, Japan", row.getText().toString());
        Spanned text = (Spanned) row.getText();
        // The first TextAppearanceSpan marks the typed part: characters 0 to 3 cover "tok" at the
        // start of "Tokyo".
        TextAppearanceSpan bold = text.getSpans(0, text.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, text.getSpanStart(bold));
        assertEquals(3, text.getSpanEnd(bold));

        click(results(screen).getChildAt(0));
        // Choosing a result finishes the screen right away and stores the address as a non-current
        // one.
        assertTrue(screen.isFinishing());
        Address stored = repository().getLastAddress();
        assertEquals("Tokyo, Japan", stored.getAddressName());
        assertFalse(stored.isCurrentAddress());
        // The latitude comes from the search result, checked to within 0.001.
        assertEquals(35.6762, stored.getLatitude(), 0.001);
        await(() -> "Tokyo, Japan".equals(homeAddressName()));
    }

    @Test
    public void aNameGeocodingDoesNotFindIsLookedUpInTheOpenStreetMapSearch() throws Exception {
        SearchActivity screen = openSearch();
        type(screen, "Qwxyz");
        // The no-result toast is awaited, which shows the whole lookup chain ran to its end.
        await(() -> ShadowToast.showedToast(screen.getString(R.string.msg_no_result_found)));

        // Request order shows the fallback: first a path starting with /api.php, then /search with
        // the typed text as q. Everything from the first & is cut, so other parameters don't
        // matter.
        assertTrue(requests.get(0).startsWith("/api.php"));
        assertEquals("/search?q=Qwxyz", requests.get(1).replaceAll("&.*", ""));
        assertEquals(0, results(screen).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyQueryListsNothing() throws Exception {
        SearchActivity screen = openSearch();
        type(screen, "paris");
        await(() -> results(screen).getAdapter().getItemCount() == 1);
        // Request count after the first search; the blank query below must add none.
        int sent = requests.size();

        // Spaces alone count as empty: the list is cleared without sending a request.
        type(screen, "   ");
        await(() -> results(screen).getAdapter().getItemCount() == 0);
        assertEquals(sent, requests.size());
    }

    @Test
    public void leavingTheScreenWithinTheDebounceTimeDoesNotFail() throws Exception {
        SearchActivity screen = openSearch();
        type(screen, "paris");
        // Destroys the screen right after typing, before the debounce delay has run out.
        search.pause().stop().destroy();
        search = null;

        // Waiting 800 ms of real time and then draining the main looper lets any pending delayed
        // search run. It must neither break on the destroyed screen nor send a request.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isDestroyed());
        assertTrue(requests.isEmpty());
    }
}
