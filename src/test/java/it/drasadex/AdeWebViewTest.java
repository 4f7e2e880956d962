/*
 * Drives AdeWebView on Robolectric's WebView. The shadow exposes the WebViewClient and
 * WebChromeClient that initWebView installed, the last JavaScript evaluated and the last URL
 * loaded. Page loads, navigations, console messages, NFC tags and activity results are played by
 * calling those clients and AdeWebView's methods directly. Each test compares the ordered list of
 * listener events with the expected one.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdeWebViewTest {
    private static final String ROOT = "https://ivaservizi.agenziaentrate.gov.it/portale";
    private static final String OPEN_APP = "https://ivaservizi.agenziaentrate.gov.it/dp/SPID/cie/s4?OpenApp=1";

    /**
     * Listener calls are recorded as short strings in arrival order, so a test can compare the
     * whole sequence at once.
     */
    private final List<String> events = new ArrayList<>();
    private final AdeWebView.OnData listener = new AdeWebView.OnData() {
        @Override public void onTagDiscovered(String d) { events.add("tag " + d); }
        @Override public void onPinError(String d) { events.add("pinError " + d); }
        @Override public void onCardPinLocked(String d) { events.add("pinLocked " + d); }
        @Override public void onTagLost(String d) { events.add("tagLost " + d); }
        @Override public void onSendCookies(String c) { events.add("cookies " + c); }
        @Override public void onInsertPin(String d) { events.add("insertPin " + d); }
        @Override public void onPinSuccess(String d) { events.add("pinSuccess " + d); }
        @Override public void onProgressBar(String d) { events.add("progress " + d); }
        @Override public void error(String e) { events.add("error " + e); }
        @Override public void log(String l) { }
    };
    private Activity activity;
    private WebView webView;
    private AdeWebView ade;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // Console messages are matched against these four texts.
        ade = new AdeWebView("AUTH_KO", "PASS_SCADUTA", "NO_PERMESSI", "PIVA_KO");
        ade.registereOnDataCb(listener, ade);
        // Marker scripts make it visible which page received which script.
        ade.setInjectScript("AUTH;", "ERR_AUTH;", "ERR_PERM;", "PIVA;");
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /**
     * Plays the end of a page load through the installed client and returns the last evaluated
     * JavaScript. If the page caused none, this is the previous script.
     */
    private String pageFinished(String url) {
        client().onPageFinished(webView, url);
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void automaticLoginInjectsEachPagesScriptAndReportsProgress() {
        ade.initWebView(webView, activity, "true");
        // JavaScript and DOM storage are turned on and file access is turned off.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertEquals(ROOT, shadowOf(webView).getLastLoadedUrl());

        // Scripts are wrapped in a javascript: URL that calls an inline function; the root page
        // gets the first script.
        assertEquals("javascript:(function f() {AUTH;} )()", pageFinished(ROOT + "/"));
        assertEquals("javascript:(function f() {ERR_AUTH;} )()", pageFinished(ROOT + "/home"));
        // The work-profile choice page gets the third and fourth scripts joined together.
        assertEquals("javascript:(function f() {ERR_PERM;PIVA;} )()", pageFinished(ROOT + "/scelta-utenza-lavoro"));
        // Loading about:blank first shows whether finishing that page again reloads the portal
        // root.
        webView.loadUrl("about:blank");
        pageFinished(ROOT + "/scelta-utenza-lavoro");
        assertEquals(ROOT, shadowOf(webView).getLastLoadedUrl());
        pageFinished(ROOT + "/");
        // Traced in call order: root gives 25, home 25, the choice page 50, the choice page again
        // 75, and the root again 0.
        assertEquals(List.of("progress 25", "progress 25", "progress 50", "progress 75", "progress 0"), events);

        events.clear();
        webView.loadUrl("about:blank");
        // A page outside the known ones gets an empty script and sends the WebView back to the
        // portal root.
        assertEquals("javascript:(function f() {} )()", pageFinished(ROOT + "/informativa"));
        assertEquals(ROOT, shadowOf(webView).getLastLoadedUrl());
        // After a fresh initWebView, finishing the logout page also reloads the root.
        ade.initWebView(webView, activity, "true");
        webView.loadUrl("about:blank");
        pageFinished(ROOT + "/logout");
        assertEquals(ROOT, shadowOf(webView).getLastLoadedUrl());
        // These steps yield two progress events, both 0.
        assertEquals(List.of("progress 0", "progress 0"), events);
    }

    @Test
    public void withoutAutomaticLoginOnlyTheRootPageGetsItsScript() {
        ade.initWebView(webView, activity, "false");
        // Without automatic login, the root page still gets a built-in script that removes the
        // no-phone-cns class.
        assertEquals("javascript:(function f() {document.querySelector('.no-phone-cns').classList.remove('no-phone-cns');} )()",
                pageFinished(ROOT + "/"));
        assertEquals("javascript:(function f() {} )()", pageFinished(ROOT + "/home"));
        // No progress is reported in this mode.
        assertTrue(events.isEmpty());
    }

    @Test
    public void consoleMessagesWithConfiguredTextsAreErrorsOncePerMatch() {
        ade.initWebView(webView, activity, "false");
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("AUTH_KO e PASS_SCADUTA", "page.js", 1, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("pagina caricata", "page.js", 2, ConsoleMessage.MessageLevel.LOG));
        // One error per configured text found. The first message contains two texts and gives two
        // events; the second contains none and gives nothing.
        assertEquals(List.of("error AUTH_KO e PASS_SCADUTA", "error AUTH_KO e PASS_SCADUTA"), events);
    }

    @Test
    public void portalCookiesThenInAppCieSignInOverNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ade.initWebView(webView, activity, "true");
        // A cookie set in CookieManager for the portal is what the next navigation reports.
        CookieManager.getInstance().setCookie(ROOT, "JSESSIONID=abc");
        // false lets the WebView load the portal page itself, and the cookies reach the listener
        // along the way.
        assertFalse(client().shouldOverrideUrlLoading(webView, ROOT + "/home"));
        assertEquals(List.of("cookies JSESSIONID=abc"), events);

        events.clear();
        // true means the app takes over the OpenApp link and asks the listener for the PIN.
        assertTrue(client().shouldOverrideUrlLoading(webView, OPEN_APP));
        assertEquals(List.of("insertPin true"), events);
        ade.insertPin("12345678");
        // insertPin adds no event of its own.
        assertEquals(events.toString(), 1, events.size());
        assertEquals(View.GONE, webView.getVisibility());
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        assertTrue(nfc.isInReaderMode());

        nfc.dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
        // Tag answers may come from another thread, hence the wait for the third event.
        Await.until(() -> events.size() == 3);
        assertEquals(List.of("insertPin true", "tag ON_TAG_DISCOVERED", "pinSuccess true"), events);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // After the PIN succeeds, the WebView is shown again and reloads the OpenApp link.
        assertEquals(OPEN_APP, shadowOf(webView).getLastLoadedUrl());
        ade.stopNFCListening(activity);
        assertFalse(nfc.isInReaderMode());
    }

    @Test
    public void withoutNfcStartNfcReportsItAndKeepsTheWebView() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        ade.initWebView(webView, activity, "true");
        ade.startNFC();
        // When NFC hardware is missing, only this error reaches the listener.
        assertEquals(List.of("error NFC NON SUPPORTATO."), events);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void cieAppResults() {
        ade.initWebView(webView, activity, "true");
        // A URL extra in an OK result is loaded into the WebView.
        ade.customActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("URL", "https://example.invalid/back"));
        assertEquals("https://example.invalid/back", shadowOf(webView).getLastLoadedUrl());
        // Codes 0 to 3 map in order to the four error texts in the list below.
        for (int code = 0; code <= 3; code++) {
            ade.customActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ERROR", code));
        }
        // A cancelled result with a null intent adds nothing, so the list holds exactly four
        // events.
        ade.customActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error [ANDROID WEBVIEW]: GENERIC ERROR", "error [ANDROID WEBVIEW]: CIE NOT REGISTERED",
                "error [ANDROID WEBVIEW]: AUTHENTICATION ERROR", "error [ANDROID WEBVIEW]: NO SECURE DEVICE"), events);
    }

    @Test
    public void loadUrlNullLoadsThePortalAndRemoveCookiesClearsThem() {
        ade.initWebView(webView, activity, "true");
        webView.loadUrl("about:blank");
        // A null URL falls back to the portal root.
        ade.loadUrl(null);
        assertEquals(ROOT, shadowOf(webView).getLastLoadedUrl());
        CookieManager.getInstance().setCookie(ROOT, "JSESSIONID=abc");
        ade.removeCookies();
        // removeCookies clears CookieManager, so no cookie is left for the portal.
        assertNull(CookieManager.getInstance().getCookie(ROOT));
    }
}
