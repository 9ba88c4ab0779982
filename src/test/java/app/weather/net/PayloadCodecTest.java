/*
 * Checks PayloadCodec against answers in the back end's form, and checks the app ids that
 * WeatherApiRequests puts into each request. Answers are built by encoding URL-encoded JSON and
 * URL-decoding the output. Requests are captured by an ApiService lambda that decodes their param
 * field. The teardown clears AppContainer.overrideAppIds, so the ids one test sets do not carry
 * into the next.
 */
package app.weather.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weather.sdk.AppContainer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadCodecTest {

    @After
    public void tearDown() {
        AppContainer.overrideAppIds = null;
    }

    /** An answer in the form the back end sends (the request form, URL-encoded JSON inside). */
    private static String answerOf(String json) throws Exception {
        // The JSON is URL-encoded before encodePayload and the output is URL-decoded after it,
        // giving the text that decodePayload is then handed.
        return URLDecoder.decode(PayloadCodec.encodePayload(URLEncoder.encode(json, "UTF-8")), "UTF-8");
    }

    @Test
    public void decodeReadsWhatTheBackEndWraps() throws Exception {
        // The ampersand, comma, spaces and decimal point make sure the URL-encoding inside the
        // wrapper is undone exactly.
        String json = "{\"summary\":\"Rain & wind, 5 mm\",\"lat\":48.85}";
        assertEquals(json, PayloadCodec.decodePayload(answerOf(json)));
    }

    @Test
    public void decodeGivesNullOnBadInput() {
        assertNull(PayloadCodec.decodePayload(null));
        assertNull(PayloadCodec.decodePayload(""));
        // Text too short to hold a payload gives null instead of throwing.
        assertNull(PayloadCodec.decodePayload("tooShort"));
        // 13 Base64 characters once the padding is dropped: not a whole number of bytes
        assertNull(PayloadCodec.decodePayload("12345AAAAAAAAAAzzzzzAAA67890"));
    }

    /** The app id each request carries, read back from its encoded param. */
    private static List<String> appIdsOf(int count) {
        List<String> ids = new ArrayList<>();
        ApiService api = params -> {
            // The param is URL-decoded, then decoded by PayloadCodec, and the app id is the text
            // between "&app_id=" and "&request="; returning null is enough, because only the
            // request's parameters are inspected.
            String text = PayloadCodec.decodePayload(URLDecoder.decode(params.get("param"), StandardCharsets.UTF_8));
            ids.add(text.replaceAll(".*&app_id=([^&]*)&request=.*", "$1"));
            return null;
        };
        // Only the API service is supplied; the two nulls are not touched when forecast requests
        // are built here.
        WeatherApiRequests requests = new WeatherApiRequests(api, null, null);
        for (int i = 0; i < count; i++) {
            requests.fetchForecast(1, 2, "en");
        }
        return ids;
    }

    @Test
    public void appIdsRotateThroughTheRemoteListOrElseTheBuiltInOne() {
        // With three remote ids, six requests must use all three, repeat the same order in both
        // rounds of three, and never give two neighbours the same id.
        AppContainer.setApiAppIds(RuntimeEnvironment.getApplication(), "[\"one\",\"two\",\"three\"]");
        List<String> ids = appIdsOf(6);
        assertEquals(new HashSet<>(List.of("one", "two", "three")), new HashSet<>(ids));
        // Equal halves show a rotation with period three, for example [two, three, one, two,
        // three, one].
        assertEquals(ids.subList(0, 3), ids.subList(3, 6));
        assertNotEquals(ids.get(0), ids.get(1));

        // An empty remote list falls back to the built-in ids, which all share the checked prefix.
        AppContainer.setApiAppIds(RuntimeEnvironment.getApplication(), "");
        assertTrue(appIdsOf(5).stream().allMatch(id -> id.startsWith("APP_ID_PLACEHOLDER_")));
        // Five distinct ids over five requests shows that the built-in list has at least five
        // entries and repeats none before the fifth request.
        assertEquals(5, new HashSet<>(appIdsOf(5)).size());
    }
}
