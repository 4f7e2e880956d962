/*
 * Stand-in for the tax portal's servers (ivaservizi / telematici .agenziaentrate.gov.it), which
 * can't be had here: a small working replacement that does the portal's work on the users and
 * clients of portal-data.json beside it, for what it.drasadex.AdeHttpCall sends and reads. It
 * serves HTTPS with the certificate the build makes (target/portal/portal.p12); JVM settings point
 * the client at it (README). Passwords changed through it live as long as the server.
 */
package ade.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {
    private static final String IVASERVIZI = "ivaservizi.agenziaentrate.gov.it";
    private static final String TELEMATICI = "telematici.agenziaentrate.gov.it";
    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int MIN_PASSWORD_LENGTH = 8;

    private final JSONObject data;
    private final SSLContext sslContext;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;

    /** One browser session: its auth token, the signed-in user and the work profile chosen. */
    private static class Session {
        final String token;
        JSONObject user;
        String mode;
        String profile;

        Session(String token) {
            this.token = token;
        }
    }

    public PortalServer(File dataFile, File keyStoreFile, char[] password) throws Exception {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), null, random);
    }

    public void start(int port) throws IOException {
        // Listens only on the loopback address, so only clients on this machine can connect,
        // unlike the public portal, which is reached over the internet.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the portal's port (443, or the first argument) until the process ends. */
    public static void main(String[] args) throws Exception {
        PortalServer portal = new PortalServer(new File(System.getProperty("portal.data", "stubs/ade/portal/portal-data.json")),
                new File(System.getProperty("portal.keystore", "target/portal/portal.p12")), "changeit".toCharArray());
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        portal.start(port);
        System.out.println("Tax-portal replacement listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, List<String>> form = "POST".equals(method) ? readForm(exchange) : new HashMap<>();
            if (TELEMATICI.equals(host) && "POST".equals(method) && path.equals("/Abilitazione/RipristinaPassword/RipristinaPassword.do")) {
                resetPassword(exchange, form);
            } else if (!IVASERVIZI.equals(host)) {
                send(exchange, 404, "text/plain", "Not found");
            } else if ("POST".equals(method) && path.equals("/portale/home") && "/login/login".equals(query.get("_58_struts_action"))) {
                login(exchange, form);
            } else if ("POST".equals(method) && path.equals("/portale/scelta-utenza-lavoro")) {
                chooseWorkProfile(exchange, query, form);
            } else if ("POST".equals(method) && path.equals("/dp/api")) {
                initCookies(exchange);
            } else if ("POST".equals(method) && path.equals("/cons/cons-services/sc/tokenB2BCookie/get")) {
                authCookie(exchange);
            } else if ("GET".equals(method) && path.startsWith("/ser/api/")) {
                api(exchange, path, query);
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    // -- Pages ------------------------------------------------------------------------------------

    private void login(HttpExchange exchange, Map<String, List<String>> form) throws IOException, JSONException {
        Session session = new Session(newToken(8));
        String id = newToken(32);
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/; Secure; HttpOnly");
        JSONObject user = findUser(first(form, "_58_login"));
        if (user == null || !user.getString("pin").equals(first(form, "_58_pin"))
                || !user.getString("password").equals(first(form, "_58_password"))) {
            page(exchange, session, "Autenticazione fallita. Riprova");
        } else if (user.getBoolean("expired")) {
            page(exchange, session, "La password di " + user.getString("taxCode") + " è scaduta. "
                    + "Accedi al servizio Entratel - Fisconline per ripristinare la password");
        } else {
            session.user = user;
            page(exchange, session, "Benvenuto " + name(user));
        }
    }

    /**
     * The first POST of a mode chooses it (meStessoAction, delegaDirettaAction, incarichiAction, each
     * with its own field), the second chooses the VAT number or tax code among those the user holds.
     */
    private void chooseWorkProfile(HttpExchange exchange, Map<String, String> query, Map<String, List<String>> form) throws IOException, JSONException {
        Session session = session(exchange);
        String action = query.get("_SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet_javax.portlet.action");
        if (session == null || session.user == null || !session.token.equals(query.get("p_auth"))) {
            send(exchange, 403, "text/html; charset=utf-8", "<html><body>Sessione non valida</body></html>");
            return;
        }
        String choiceField;
        String modeField;
        String modeValue;
        String holdings;
        if ("meStessoAction".equals(action)) {
            choiceField = "sceltapiva";
            modeField = "tipoutenza";
            modeValue = "Me stesso";
            holdings = "ownVatNumbers";
        } else if ("delegaDirettaAction".equals(action)) {
            choiceField = "cf_inserito";
            modeField = "delegadiretta";
            modeValue = "Delega diretta";
            holdings = "directDelegations";
        } else if ("incarichiAction".equals(action)) {
            choiceField = "sceltapiva";
            modeField = "sceltaincarico";
            modeValue = null;
            holdings = "assignments";
        } else {
            page(exchange, session, "Operazione non riconosciuta");
            return;
        }
        String choice = first(form, choiceField);
        if (choice == null) {
            boolean modeGiven = modeValue == null ? first(form, modeField) != null : modeValue.equals(first(form, modeField));
            session.mode = modeGiven ? action : null;
            session.profile = null;
            page(exchange, session, modeGiven ? "Scegli tra: " + session.user.getJSONArray(holdings).join(", ") : "Tipo di utenza non indicato");
        } else if (action.equals(session.mode) && contains(session.user.getJSONArray(holdings), choice)) {
            session.profile = choice;
            page(exchange, session, "Stai lavorando per conto di " + choice);
        } else {
            session.profile = null;
            page(exchange, session, "Utenza di lavoro non autorizzata per " + choice);
        }
    }

    private void initCookies(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null || session.user == null) {
            send(exchange, 401, "application/json", "{\"errore\":\"Utente non autenticato\"}");
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + newToken(16) + "; Path=/; Secure");
        send(exchange, 200, "application/json", "{\"esito\":\"OK\"}");
    }

    private void authCookie(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null || session.user == null || session.profile == null) {
            send(exchange, 406, "application/json", "{\"errore\":\"Incaricante non presente\"}");
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie", "TOKEN_B2B=" + newToken(24) + "; Path=/; Secure; HttpOnly");
        send(exchange, 200, "application/json", "{\"esito\":\"OK\",\"utenzaLavoro\":\"" + session.profile + "\"}");
    }

    private void resetPassword(HttpExchange exchange, Map<String, List<String>> form) throws IOException, JSONException {
        JSONObject user = findUser(first(form, "codFisc"));
        String message;
        List<String> newPasswords = new ArrayList<>(form.getOrDefault("newpw", new ArrayList<>()));
        newPasswords.addAll(form.getOrDefault("newpwf", new ArrayList<>()));
        String newPassword = newPasswords.isEmpty() ? "" : newPasswords.get(0);
        if (user == null || !user.getString("pin").equals(first(form, "pincode"))) {
            message = "Codice fiscale o PIN non corretti";
        } else if (!user.getString("password").equals(first(form, "oldpw"))) {
            message = "La password attuale non è corretta";
        } else if (newPasswords.stream().anyMatch(p -> !p.equals(newPassword)) || form.get("newpwf") == null) {
            message = "Le nuove password non coincidono";
        } else if (newPassword.length() < MIN_PASSWORD_LENGTH || newPassword.equals(user.getString("password"))) {
            message = "La nuova password deve avere almeno " + MIN_PASSWORD_LENGTH + " caratteri ed essere diversa dalla precedente";
        } else {
            synchronized (data) {
                user.put("password", newPassword);
                user.put("expired", false);
            }
            message = "La nuova password è stata registrata";
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>" + message + "</p></body></html>");
    }

    // -- JSON services ----------------------------------------------------------------------------

    private void api(HttpExchange exchange, String path, Map<String, String> query) throws IOException, JSONException {
        Session session = session(exchange);
        if (session == null || session.user == null) {
            send(exchange, 401, "application/json", "{\"errore\":\"Utente non autenticato\"}");
        } else if (path.equals("/ser/api/documenti/v1/doc/documenti/dati/fiscali")) {
            send(exchange, 200, "application/json", session.user.getJSONObject("fiscalData").toString());
        } else if (path.equals("/ser/api/fatture/v1/validazione/gruppoiva/")) {
            JSONObject answer = new JSONObject();
            boolean vatValid = isValidVatNumber(query.get("pIva"));
            boolean dateValid = parseDate(query.get("dataDocumento")) != null;
            answer.put("pIva", query.get("pIva"));
            answer.put("partitaIvaValida", vatValid);
            answer.put("dataDocumentoValida", dateValid);
            answer.put("valido", vatValid && dateValid);
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.equals("/ser/api/fatture/v1/validazione/campo/")) {
            JSONObject answer = new JSONObject();
            answer.put("tipo", query.get("tipo"));
            answer.put("valore", query.get("valore"));
            answer.put("valido", "P".equals(query.get("tipo")) && isValidVatNumber(query.get("valore")));
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.equals("/ser/api/fatture/v1/cl/clienti/")) {
            String vatNumber = exchange.getRequestHeaders().getFirst("X-Piva-Cf-Cliente");
            JSONObject client = vatNumber == null ? null : data.getJSONObject("clients").optJSONObject(vatNumber);
            if (client == null) {
                send(exchange, 404, "application/json", new JSONObject().put("errore", "Nessun cliente trovato per " + vatNumber).toString());
            } else {
                send(exchange, 200, "application/json", new JSONObject(client.toString()).put("partitaIva", vatNumber).toString());
            }
        } else {
            send(exchange, 404, "application/json", "{\"errore\":\"Servizio non trovato\"}");
        }
    }

    /** Eleven digits whose last is the check digit of the first ten (the Luhn rule Italian VAT numbers use). */
    static boolean isValidVatNumber(String vatNumber) {
        if (vatNumber == null || !vatNumber.matches("\\d{11}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 10; i++) {
            int digit = vatNumber.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return (10 - sum % 10) % 10 == vatNumber.charAt(10) - '0';
    }

    private static LocalDate parseDate(String text) {
        for (String pattern : new String[] {"dd/MM/uuuu", "uuuu-MM-dd"}) {
            try {
                return LocalDate.parse(String.valueOf(text), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }

    // -- Helpers ----------------------------------------------------------------------------------

    private void page(HttpExchange exchange, Session session, String message) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><script>Liferay.authToken = '" + session.token
                + "';</script></head><body><p>" + message + "</p></body></html>");
    }

    private JSONObject findUser(String taxCode) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("taxCode").equalsIgnoreCase(String.valueOf(taxCode))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static String name(JSONObject user) throws JSONException {
        JSONObject fiscal = user.getJSONObject("fiscalData");
        return fiscal.getString("nome") + " " + fiscal.getString("cognome");
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private Session session(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private String newToken(int length) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        }
        return token.toString();
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Reads a multipart form with OkHttp's reader; each field keeps all its values in order. */
    private static Map<String, List<String>> readForm(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        try (InputStream body = exchange.getRequestBody()) {
            if (mediaType == null || mediaType.parameter("boundary") == null) {
                body.readAllBytes();
                return form;
            }
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(body)), mediaType.parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                    int start = disposition.indexOf("name=\"");
                    String name = start < 0 ? "" : disposition.substring(start + 6, disposition.indexOf('"', start + 6));
                    form.computeIfAbsent(name, k -> new ArrayList<>()).add(part.body().readUtf8());
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
