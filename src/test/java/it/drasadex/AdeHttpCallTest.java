/*
 * Checks AdeHttpCall's login chain, password reset, fiscal data download, VAT lookup and cookie
 * handling against a local PortalServer on port 443, started afresh for each test. Answers arrive
 * on OkHttp's threads and are collected by a Recorder; Await.until polls a condition until they
 * are in. The login helper gives each attempt its own Recorder, so tests that continue after
 * logging in register the shared recorder again. The OkHttp client is read from AdeHttpCall's
 * private field to inspect its connection pool and cookie jar.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ade.portal.PortalServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdeHttpCallTest {
    static final String USER = "RSSMRA80A01H501U";
    static final String PIN = "1234567890";
    static final String PASSWORD = "Cassa2026!";

    /** Everything AdeHttpCall reports, in order, from OkHttp's threads. */
    static class Recorder implements AdeHttpCall.OnData {
        /**
         * Synchronized lists and volatile fields make values written on OkHttp threads visible to
         * the polling test thread.
         */
        final List<String> progress = Collections.synchronizedList(new ArrayList<>());
        final List<String> responses = Collections.synchronizedList(new ArrayList<>());
        volatile String error;
        volatile String cookies;

        /**
         * String.valueOf turns a null error into the text "null", so ended() still treats the
         * chain as finished.
         */
        @Override public void error(String e) { error = String.valueOf(e); }
        @Override public void log(String l) { }
        @Override public void onProgressBar(String p) { progress.add(p); }
        @Override public void onResponse(String r) { responses.add(r); }
        @Override public void onSendCookies(String c) { cookies = c; }

        /**
         * A chain ends on the first error or on the cookies sent at its close; login waits on this
         * condition.
         */
        boolean ended() {
            return error != null || cookies != null;
        }
    }

    private PortalServer portal;
    private final Recorder recorder = new Recorder();
    private final AdeHttpCall ade = new AdeHttpCall();

    static PortalServer startPortal() throws Exception {
        // Uses the shared data file named by the portal.data property.
        return startPortal(new File(System.getProperty("portal.data")));
    }

    /**
     * Takes a data file so a test can start a portal on other user data.
     */
    static PortalServer startPortal(File data) throws Exception {
        PortalServer portal = new PortalServer(data, new File(System.getProperty("portal.keystore")), "changeit".toCharArray());
        portal.start(443);
        return portal;
    }

    @Before
    public void setUp() throws Exception {
        portal = startPortal();
        // The shared recorder is registered up front for tests that call AdeHttpCall without
        // logging in first.
        ade.registereOnDataCb(recorder, ade);
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Reads the private field client by name, so renaming it breaks only at run time.
     */
    private OkHttpClient client() throws Exception {
        Field client = AdeHttpCall.class.getDeclaredField("client");
        client.setAccessible(true);
        return (OkHttpClient) client.get(ade);
    }

    private Recorder login(String user, String pin, String password, String choice, String mode) {
        Recorder r = new Recorder();
        // Replacing the listener sends the answers of later calls to this Recorder until another
        // one is registered.
        ade.registereOnDataCb(r, ade);
        ade.perform(new AdeLoginRequest(user, password, pin, choice, mode, ""));
        Await.until(r::ended);
        return r;
    }

    @Test
    public void loginChainEndsWithThePortalCookiesInEachMode() {
        // Each row holds the choice and the mode passed to the login.
        String[][] modes = {{"01234567897", "meStesso"}, {"VRDLGU75B02F205X", "incDelega"}, {"09876543217-000-FOL", "incaricato"}};
        for (String[] mode : modes) {
            Recorder r = login(USER, PIN, PASSWORD, mode[0], mode[1]);
            // The mode is the assertion message, which names the row that failed.
            assertEquals(mode[1], null, r.error);
            assertTrue(r.cookies, r.cookies.contains("JSESSIONID=") && r.cookies.contains("TOKEN_B2B="));
            // Progress runs through the steps in this order, with step 2 reported twice.
            assertEquals(List.of("1", "2", "2", "3", "4"), r.progress);
            // The third response names whose behalf the session works on. Any "-000-FOL" suffix is
            // removed first, so "09876543217-000-FOL" becomes "09876543217".
            assertTrue(r.responses.get(2), r.responses.get(2).contains("Stai lavorando per conto di " + mode[0].replace("-000-FOL", "")));
        }
    }

    @Test
    public void loginErrorAnswers() throws Exception {
        assertEquals("Errore in fase di autenticazione con l'AdE. Credenziali non valide.",
                login(USER, PIN, "sbagliata", "01234567897", "meStesso").error);
        assertTrue(login("BNPRZN33W86B648T", "5555666677", "Vecchia2020!", "11223344554", "meStesso").error.contains("è scaduta"));
        assertEquals("Incaricante non presente o utenza di lavoro senza autorizzazioni",
                login(USER, PIN, PASSWORD, "11223344554", "meStesso").error);
        // With the portal down, the chain fails before any progress is reported.
        portal.stop();
        Recorder stopped = login(USER, PIN, PASSWORD, "01234567897", "meStesso");
        assertNotNull(stopped.error);
        assertTrue(stopped.progress.isEmpty());
        // A portal whose user data is broken answers the login with an error page and no token.
        File broken = File.createTempFile("portal-data", ".json");
        Files.writeString(broken.toPath(), "{\"users\":[{\"taxCode\":\"" + USER + "\"}]}");
        portal = startPortal(broken);
        assertEquals("Errore in fase di autenticazione con l'AdE.", login(USER, PIN, PASSWORD, "01234567897", "meStesso").error);
        portal.stop();
        // A portal on the default data is started again, so tearDown has a running one to stop.
        portal = startPortal();
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        ade.resetPassword(new AdeLoginRequest("BNPRZN33W86B648T", "Nuova2026!", "5555666677", "", "", "Vecchia2020!"));
        // Waits for the reset's first response on the shared recorder.
        Await.until(() -> !recorder.responses.isEmpty());
        assertTrue(recorder.responses.get(0), recorder.responses.get(0).contains("La nuova password è stata registrata"));
        // The same portal instance then accepts the new password, which shows the reset was
        // applied.
        Recorder r = login("BNPRZN33W86B648T", "5555666677", "Nuova2026!", "11223344554", "meStesso");
        assertEquals(null, r.error);
        assertNotNull(r.cookies);
    }

    @Test
    public void downloadMeGivesTheFiscalDataAfterLogin() throws Exception {
        login(USER, PIN, PASSWORD, "01234567897", "meStesso");
        // login left its own Recorder registered, so the shared one is put back before downloadMe.
        ade.registereOnDataCb(recorder, ade);
        ade.downloadMe(new Headers.Builder().add("x-b2bcookie", "1").build());
        Await.until(() -> !recorder.responses.isEmpty());
        JSONObject fiscal = new JSONObject(recorder.responses.get(0));
        assertEquals(USER, fiscal.getString("codiceFiscale"));
        assertEquals("01234567897", fiscal.getString("partitaIva"));
    }

    @Test
    public void clientLookupByVatNumber() throws Exception {
        login(USER, PIN, PASSWORD, "01234567897", "meStesso");
        ade.registereOnDataCb(recorder, ade);
        ade.getDataFromPiva("02468135799", "13/12/2026");
        Await.until(() -> recorder.responses.size() == 1);
        assertEquals("Ferramenta Verdi Srl", new JSONObject(recorder.responses.get(0)).getString("denominazione"));
        ConnectionPool pool = client().connectionPool();
        // Every pooled connection is idle once the answer has arrived, which shows the call
        // released its connection.
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
        // A number that differs only in its last digit gets an answer with an errore field
        // instead.
        ade.getDataFromPiva("02468135790", "13/12/2026");
        Await.until(() -> recorder.responses.size() == 2);
        assertTrue(new JSONObject(recorder.responses.get(1)).has("errore"));
    }

    @Test
    public void getCookiesAndRemoveCookies() throws Exception {
        login(USER, PIN, PASSWORD, "01234567897", "meStesso");
        assertTrue(ade.getCookies(), ade.getCookies().contains("TOKEN_B2B="));
        CookieJar jar = client().cookieJar();
        // The jar returns no cookies for this other host.
        assertTrue(jar.loadForRequest(HttpUrl.get("https://telematici.agenziaentrate.gov.it/Abilitazione/")).isEmpty());
        // Over plain http the jar returns only these two names, leaving out the JSESSIONID and
        // TOKEN_B2B that getCookies lists.
        List<Cookie> plain = jar.loadForRequest(HttpUrl.get("http://ivaservizi.agenziaentrate.gov.it/portale"));
        assertEquals("[COOKIE_SUPPORT, GUEST_LANGUAGE_ID]", plain.stream().map(Cookie::name).toList().toString());
        HttpUrl portalUrl = HttpUrl.get("https://ivaservizi.agenziaentrate.gov.it/dp/api");
        jar.saveFromResponse(portalUrl, List.of(Cookie.parse(portalUrl, "XSRF-TOKEN=nuovo; Path=/; Secure")));
        // Splitting on the name counts its occurrences: one match gives two parts. So saving a new
        // XSRF-TOKEN replaced the old one instead of adding a second.
        assertEquals(ade.getCookies(), 1, ade.getCookies().split("XSRF-TOKEN=").length - 1);
        assertTrue(ade.getCookies(), ade.getCookies().contains("XSRF-TOKEN=nuovo"));
        ade.removeCookies();
        // After removal, getCookies renders the empty list as "[]".
        assertEquals("[]", ade.getCookies());
    }
}
