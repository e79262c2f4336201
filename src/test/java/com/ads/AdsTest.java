/*
 * Robolectric tests for the ad banner and the ad-settings update. Before each test, a local HTTP
 * server starts on a free port; its reply body is whatever the test puts in answer, each request
 * raises hits, and its address goes into the ads.update.url system property. check runs
 * UpdateChecker once and compares the request count. The stored settings are read back from the
 * ad_settings.prefs preferences. The banner test writes those preferences directly, then builds
 * Main and inspects its ad container.
 */
package com.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.ads.update.UpdateChecker;
import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.ui.Main;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One day in milliseconds; used to set lastCheckDate exactly three days back, or one minute
     * short of that.
     */
    private static final long DAY = 86400000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = ctx.getSharedPreferences("ad_settings.prefs", Context.MODE_PRIVATE);
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes hits and reads answer, while the test
     * thread sets answer and reads hits.
     */
    private volatile int hits;
    private volatile String answer;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply, so hits counts each request the checker makes,
        // whatever URL it asks for.
        server.createContext("/", ex -> {
            hits++;
            // answer is read here, so a test that runs a check sets it first.
            byte[] b = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("ads.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/u");
    }

    @After
    public void stop() {
        // Stops with no delay and clears the property, so later tests do not pick up this server's
        // address.
        server.stop(0);
        System.clearProperty("ads.update.url");
    }

    /**
     * Base64-encodes the JSON, then shifts each letter 12 places forward within its own case,
     * wrapping after 'z'. Digits, '+', '/' and '=' stay unchanged. For example, 'A' (0) becomes
     * 'M', and 'T' (19) becomes 'F' because (19+12)%26 = 5.
     */
    private static String encode(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : Base64.getEncoder().encodeToString(json.getBytes()).toCharArray()) {
            // Any char below 'a' takes 'A' as its base, including digits and symbols, but only
            // letters are shifted on the next line.
            char a = c < 'a' ? 'A' : 'a';
            sb.append(Character.isLetter(c) ? (char) ((c - a + 12) % 26 + a) : c);
        }
        return sb.toString();
    }

    /**
     * Runs one check synchronously on the test thread. expectedHits is the running total, since
     * hits is never reset within a test.
     */
    private void check(int expectedHits) {
        new UpdateChecker(ctx, ctx.getPackageName()).run();
        assertEquals(expectedHits, hits);
    }

    private LinearLayout banner() {
        // Stamps lastCheckDate with the current time before Main builds, so a check started then
        // falls inside the three-day window and leaves the settings the test wrote untouched.
        sp.edit().putLong("lastCheckDate", System.currentTimeMillis()).commit();
        // setup drives Main through create, start and resume, then the banner container R.id.ad is
        // returned.
        return Robolectric.buildActivity(Main.class).setup().get().findViewById(R.id.ad);
    }

    /** admob-app puts the ad view; adsense-web a web view of the ad URL with the language, none without a URL. */
    @Test
    public void bannerFollowsAdSettings() {
        // With no adType stored, the container holds an AdView.
        assertTrue(banner().getChildAt(0) instanceof AdView);
        sp.edit().putString("adType", "adsense-web").commit();
        // adsense-web with no adURL leaves the container empty.
        assertEquals(0, banner().getChildCount());
        String lng = "lng=" + Locale.getDefault().getLanguage();
        for (String url : new String[] { "http://ads.test/b?", "http://ads.test/b?x=1&" }) {
            String base = url.substring(0, url.length() - 1);
            sp.edit().putString("adType", "adsense-web").putString("adURL", base).commit();
            WebView web = (WebView) banner().getChildAt(0);
            assertEquals(url + lng, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** The settings are fetched and stored at most every three days, and only on a network. */
    @Test
    public void updateStoresSettingsEveryThreeDays() {
        // One request stores all three fields from the decoded JSON, and stamps lastCheckDate to
        // within a minute of now.
        answer = encode("{\"adType\":\"adsense-web\",\"adURL\":\"http://ads.test/b\",\"adPubId\":\"pub-7\"}");
        check(1);
        assertEquals("adsense-web", sp.getString("adType", null));
        assertEquals("http://ads.test/b", sp.getString("adURL", null));
        assertEquals("pub-7", sp.getString("adPubId", null));
        assertEquals(System.currentTimeMillis(), sp.getLong("lastCheckDate", 0), 60000);
        // An immediate second check makes no request, because lastCheckDate was just stamped.
        check(1);
        // One minute short of three days is still inside the window: no request.
        sp.edit().putLong("lastCheckDate", System.currentTimeMillis() - 3 * DAY + 60000).commit();
        check(1);
        // Exactly three days back makes a check due, so the count rises to 2.
        sp.edit().putLong("lastCheckDate", System.currentTimeMillis() - 3 * DAY).commit();
        check(2);
        // Clearing removes lastCheckDate, so a check would be due. With no active network, though,
        // no request is made and the count stays 2.
        sp.edit().clear().commit();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check(2);
    }

    /** An answer with errorCode stores nothing; bad base-64 is refused by the decoder, nothing stored. */
    @Test
    public void badAnswersStoreNothing() {
        // The request is made, but an answer with errorCode stores nothing, not even its adType.
        answer = encode("{\"errorCode\":1,\"adType\":\"adsense-web\"}");
        check(1);
        assertTrue(sp.getAll().isEmpty());
        // '#' is not a Base64 character, so decoding throws IllegalArgumentException out of run.
        // The request has already been counted (hits is 2) and the preferences stay empty.
        answer = "#" + encode("{\"adType\":\"adsense-web\"}");
        assertThrows(IllegalArgumentException.class, () -> check(2));
        assertEquals(2, hits);
        assertTrue(sp.getAll().isEmpty());
    }
}
