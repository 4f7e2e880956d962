/*
 * Logs in to the Agenzia delle Entrate ivaservizi portal through a chain of asynchronous OkHttp
 * calls, reporting progress, pages and errors through an OnData callback. perform clears the
 * cookie list, seeds two portal cookies and runs login on a new thread. login's response handler
 * extracts the Liferay auth token and calls sceltaIncarico, whose handler calls
 * doublePivaSelected, whose handler calls getAuthCookies; that method posts two requests in turn
 * and hands the gathered cookies to onSendCookies. The cookie list is the session state that every
 * request made through client reads, including downloadMe, resetPassword and the getDataFromPiva
 * chain. A callback must be registered before any call, because the handlers invoke it.
 */
package it.drasadex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdeHttpCall {
    /**
     * Receives the progress, log, page and error reports. It is null until registereOnDataCb runs
     * and again after unregistereOnDataCb.
     */
    private OnData globalVarOndata;
    /**
     * Stage number reported to onProgressBar: "1" in login, "2" in the two work-profile steps,
     * then "3" and "4" in the cookie steps. It is written from the login thread and from OkHttp
     * callback threads.
     */
    private String step = "0";
    /**
     * Shared by the cookie jar below and by perform, getCookies and removeCookies. Its toString is
     * the text given to onSendCookies.
     */
    private List<Cookie> cookieStore = new ArrayList<Cookie>();
    /**
     * Every cookie from every response is kept, replacing an earlier one with the same name, domain
     * and path. A request carries only the unexpired cookies that match its URL.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                AdeHttpCall.this.cookieStore.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()));
            }
            // The loop removes matches only against cookies already stored, so if one response
            // carries two cookies with the same name, domain and path, both are appended.
            AdeHttpCall.this.cookieStore.addAll(cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<Cookie>();
            for (Cookie cookie : AdeHttpCall.this.cookieStore) {
                // The cookies seeded in perform have no expiry set, so OkHttp's builder gives them
                // its far-future default and they pass this test. matches checks the domain, the
                // path and the secure flag against the URL.
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }).build();

    public interface OnData {
        void error(String str);

        void log(String str);

        void onProgressBar(String str);

        void onResponse(String str);

        void onSendCookies(String str);
    }

    /**
     * Returns the instance passed as _this rather than this, so a chained call continues on
     * whatever object the caller supplies.
     */
    public AdeHttpCall registereOnDataCb(OnData globalVarOndata, AdeHttpCall _this) {
        this.globalVarOndata = globalVarOndata;
        return _this;
    }

    public void unregistereOnDataCb() {
        this.globalVarOndata = null;
    }

    /**
     * Clearing first drops cookies left by an earlier login, so the seeded cookies start a fresh
     * session. The caller returns at once and results arrive only through the callback. The catch
     * covers failures in creating or starting the thread, not exceptions raised inside login.
     */
    public void perform(final AdeLoginRequest req) {
        removeCookies();
        // Setting domain() rather than hostOnlyDomain() lets these cookies also match subdomains
        // of the portal host.
        this.cookieStore.add(new Cookie.Builder().name("COOKIE_SUPPORT").value("true").domain("ivaservizi.agenziaentrate.gov.it").build());
        this.cookieStore.add(new Cookie.Builder().name("GUEST_LANGUAGE_ID").value("it_IT").domain("ivaservizi.agenziaentrate.gov.it").build());
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    AdeHttpCall.this.login(req);
                }
            });
            thread.start();
        } catch (Exception e) {
            this.globalVarOndata.error(e.getMessage());
        }
    }

    /**
     * Joins entries as key=value with '&' between them, in HashMap iteration order and without URL
     * encoding. For {a=1, b=2}, con becomes 1 then 2, so '&' follows only the first pair and the
     * result is a=1&b=2 (or b=2&a=1). An empty map gives "".
     */
    private String mapToParams(HashMap<String, String> map) {
        String ret = "";
        int con = 0;
        for (String key : map.keySet()) {
            ret = (ret + key + "=") + map.get(key);
            con++;
            if (con < map.size()) {
                ret = ret + "&";
            }
        }
        return ret;
    }

    /**
     * Posts the username, PIN and password as a multipart form to the login action of portlet 58.
     * The response handler then either reports one of three errors or moves on to the work-profile
     * step.
     */
    private void login(final AdeLoginRequest req) {
        this.step = "1";
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("_58_login", req.username).addFormDataPart("_58_pin", req.pin).addFormDataPart("_58_password", req.password).build();
        Request request = new Request.Builder().method("POST", body).url("https://ivaservizi.agenziaentrate.gov.it/portale/home?p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_id=58&p_p_col_pos=3&p_p_col_count=5&_58_struts_action=%2Flogin%2Flogin").build();
        try {
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                    // The body is read whatever the HTTP status, so error pages go through the
                    // same checks as a normal page.
                    String bodystring = response.body().string();
                    // Extract the Liferay auth token from the returned page; a page without it
                    // (an error or maintenance page) gives an empty token.
                    String tokenStart = bodystring.contains("Liferay.authToken = '") ? bodystring.substring(bodystring.indexOf("Liferay.authToken = '")) : "";
                    // 21 is the length of "Liferay.authToken = '", so the result is just the token
                    // text up to the closing "';".
                    String authToken = tokenStart.isEmpty() ? "" : tokenStart.substring(21, tokenStart.indexOf("';"));
                    AdeHttpCall.this.globalVarOndata.log(authToken);
                    // The whole page reaches onResponse before the checks, so the callback sees it
                    // even when an error follows.
                    AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
                    // The expired-password check comes before the bad-credentials check. Only a
                    // page matching neither, with a token, goes on to the profile choice.
                    if (bodystring.contains("Accedi al servizio Entratel - Fisconline per ripristinare la password") || (bodystring.contains("password") && bodystring.contains("scaduta"))) {
                        AdeHttpCall.this.globalVarOndata.error("Errore in fase di autenticazione con l'AdE.\nLa Password dell'Agenzia delle Entrate è scaduta.\nAndare sul sito dell'Agenzia delle Entrate e cambiare la password.");
                    } else if (bodystring.contains("Autenticazione fallita. Riprova")) {
                        AdeHttpCall.this.globalVarOndata.error("Errore in fase di autenticazione con l'AdE. Credenziali non valide.");
                    } else if (authToken.isEmpty()) {
                        AdeHttpCall.this.globalVarOndata.error("Errore in fase di autenticazione con l'AdE.");
                    } else {
                        // The token becomes the p_auth parameter of the next URL, which is why an
                        // empty token stops the chain here.
                        AdeHttpCall.this.sceltaIncarico(req, authToken);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Closes idle pooled connections, so a later request opens a new one instead
                    // of reusing a pooled connection.
                    AdeHttpCall.this.client.connectionPool().evictAll();
                    AdeHttpCall.this.globalVarOndata.error(e.getMessage());
                }
            });
        } catch (Exception e) {
            this.globalVarOndata.error(e.getMessage());
        }
    }

    /**
     * tipoIncaricante selects the mode. Containing "meStesso" means the user's own profile,
     * "incDelega" means direct delegation, and anything else means an engagement. "meStesso" wins
     * if both appear, both here and in getActionJobUser.
     */
    private void sceltaIncarico(AdeLoginRequest req, String authToken) {
        this.step = "2";
        final boolean flagMeStesso = req.tipoIncaricante.contains("meStesso");
        boolean flagDelegatiDiretti = req.tipoIncaricante.contains("incDelega");
        final String actionJobUserUrl = getActionJobUser(req, authToken, flagMeStesso, flagDelegatiDiretti);
        this.globalVarOndata.log("Ade Action Job User: " + actionJobUserUrl);
        // replace removes every occurrence, not only a suffix. For example, "01234567890-FOL"
        // becomes "01234567890", and "01234567890-000" also becomes "01234567890".
        String sceltaIncarico2 = req.sceltaIncarico.replace("-FOL", "");
        String sceltaIncaricoFormat = sceltaIncarico2.contains("-000") ? sceltaIncarico2.replace("-000", "") : sceltaIncarico2;
        RequestBody body = null;
        if (flagMeStesso) {
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("tipoutenza", "Me stesso").build();
        } else if (flagDelegatiDiretti) {
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("delegadiretta", "Delega diretta").build();
        } else {
            // The engagement branch posts the raw req.sceltaIncarico; the formatted value is used
            // only in doublePivaSelected.
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sceltaincarico", req.sceltaIncarico).addFormDataPart("tipoincaricante", req.tipoIncaricante).build();
        }
        Request request = new Request.Builder().method("POST", body).url(actionJobUserUrl).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
                // The next step runs whatever page came back, on the same action URL and with the
                // same mode flags.
                AdeHttpCall.this.doublePivaSelected(req, actionJobUserUrl, sceltaIncaricoFormat, flagMeStesso, flagDelegatiDiretti);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * Posts the formatted selection to the same action URL. The field name depends on the mode:
     * sceltapiva for the user's own profile, cf_inserito for direct delegation, and the full
     * engagement form with empty tax-code fields otherwise. step stays "2", so onProgressBar
     * receives "2" twice.
     */
    private void doublePivaSelected(AdeLoginRequest req, String url, String sceltaIncarico, boolean flagMeStesso, boolean flagDelegatiDiretti) {
        this.step = "2";
        RequestBody body = null;
        if (flagMeStesso) {
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sceltapiva", sceltaIncarico).build();
        } else if (flagDelegatiDiretti) {
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("cf_inserito", sceltaIncarico).build();
        } else {
            body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sceltaincarico", req.sceltaIncarico).addFormDataPart("tipoincaricante", req.tipoIncaricante).addFormDataPart("sceltapiva", sceltaIncarico).addFormDataPart("cf_inserito", "").addFormDataPart("cf_inserito_intermediario", "").build();
        }
        Request request = new Request.Builder().method("POST", body).url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
                AdeHttpCall.this.getAuthCookies();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * The three URLs differ only in the final javax.portlet.action value. The token is
     * concatenated without encoding.
     */
    private String getActionJobUser(AdeLoginRequest req, String authToken, boolean flagMeStesso, boolean flagDelegatiDiretti) {
        if (flagMeStesso) {
            return "https://ivaservizi.agenziaentrate.gov.it/portale/scelta-utenza-lavoro?p_auth=" + authToken + "&p_p_id=SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet&p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet_javax.portlet.action=meStessoAction";
        }
        if (flagDelegatiDiretti) {
            return "https://ivaservizi.agenziaentrate.gov.it/portale/scelta-utenza-lavoro?p_auth=" + authToken + "&p_p_id=SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet&p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet_javax.portlet.action=delegaDirettaAction";
        }
        return "https://ivaservizi.agenziaentrate.gov.it/portale/scelta-utenza-lavoro?p_auth=" + authToken + "&p_p_id=SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet&p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_SceltaUtenzaLavoro_WAR_SceltaUtenzaLavoroportlet_javax.portlet.action=incarichiAction";
    }

    /**
     * Sends two empty POSTs in order. The first status is only logged, and any response to it
     * leads on to the second request. A 406 on the second request becomes an error; any other
     * status sends the cookie list to onSendCookies.
     */
    private void getAuthCookies() {
        this.step = "3";
        // OkHttp refuses a POST with a null body, so an empty byte array stands in.
        RequestBody body = RequestBody.create(null, new byte[0]);
        Request request = new Request.Builder().method("POST", body).url("https://ivaservizi.agenziaentrate.gov.it/dp/api").build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                // The body is not used, but string() consumes and closes it, which frees the
                // connection for the next call.
                String bodystring = response.body().string();
                String status = String.valueOf(response.code());
                AdeHttpCall.this.globalVarOndata.log("Status code init cookie " + status);
                RequestBody body2 = RequestBody.create(null, new byte[0]);
                Request request = new Request.Builder().method("POST", body2).url("https://ivaservizi.agenziaentrate.gov.it/cons/cons-services/sc/tokenB2BCookie/get").build();
                AdeHttpCall.this.client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call2, Response response2) throws IOException {
                        AdeHttpCall.this.step = "4";
                        AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                        String bodystring2 = response2.body().string();
                        String status2 = String.valueOf(response2.code());
                        AdeHttpCall.this.globalVarOndata.log("Status code auth cookie " + status2);
                        // Runs after the last request of the login chain, whichever branch
                        // follows.
                        AdeHttpCall.this.client.connectionPool().evictAll();
                        // code() is a three-digit number, so this matches only status 406.
                        if (status2.contains("406")) {
                            AdeHttpCall.this.globalVarOndata.error("Incaricante non presente o utenza di lavoro senza autorizzazioni");
                        } else {
                            // List.toString wraps the cookies in brackets separated by commas,
                            // each rendered as OkHttp's Set-Cookie style text.
                            AdeHttpCall.this.globalVarOndata.onSendCookies(AdeHttpCall.this.cookieStore.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call call2, IOException e) {
                        AdeHttpCall.this.client.connectionPool().evictAll();
                        AdeHttpCall.this.globalVarOndata.error(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * Sends token and b2bcookie as the x-token and x-b2bcookie headers. It reports the cookie list
     * after any response, whatever the status.
     */
    private void acceptDisclaimer(String token, String b2bcookie) {
        this.step = "4";
        Request request = new Request.Builder().method("GET", null).addHeader("x-token", token).addHeader("x-b2bcookie", b2bcookie).url("https://ivaservizi.agenziaentrate.gov.it/cons/cons-services/rs/disclaimer/accetta").build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdeHttpCall.this.globalVarOndata.onProgressBar(AdeHttpCall.this.step);
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onSendCookies(AdeHttpCall.this.cookieStore.toString());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * The caller's headers are copied first. addHeader appends rather than replaces, so a
     * Content-Type or Accept supplied by the caller is sent twice. Cookies from the login session
     * are attached by the jar.
     */
    public void downloadMe(Headers headers) {
        Request request = new Request.Builder().headers(headers).addHeader("Content-Type", "application/json;charset=UTF-8").addHeader("Accept", "application/json, text/plain, */*").method("GET", null).url("https://ivaservizi.agenziaentrate.gov.it/ser/api/documenti/v1/doc/documenti/dati/fiscali?v=1608039542212").build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * Returns the same text that onSendCookies receives.
     */
    public String getCookies() {
        return this.cookieStore.toString();
    }

    public void removeCookies() {
        this.cookieStore.clear();
    }

    /**
     * Posts the old password from initialPassword and req.password as the new one. newpw is added
     * twice, so the form carries two parts with that name. The reply goes to onResponse without
     * any check of its content.
     */
    public void resetPassword(AdeLoginRequest req) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("callerApp", "").addFormDataPart("codFisc", req.username).addFormDataPart("pincode", req.pin).addFormDataPart("oldpw", req.initialPassword).addFormDataPart("newpw", req.password).addFormDataPart("newpw", req.password).addFormDataPart("newpwf", req.password).build();
        Request request = new Request.Builder().method("POST", body).url("https://telematici.agenziaentrate.gov.it/Abilitazione/RipristinaPassword/RipristinaPassword.do").build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    /**
     * First of three chained GETs: group validation, then field validation, then the client
     * lookup. dataDocumento and piva go into the query unencoded.
     */
    public void getDataFromPiva(final String piva, final String dataDocumento) {
        String url = "https://ivaservizi.agenziaentrate.gov.it/ser/api/fatture/v1/validazione/gruppoiva/?v=1683559253859&codFiscale=&dataDocumento=" + dataDocumento + "&pIva=" + piva;
        Request request = new Request.Builder().method("GET", null).url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed unread to release the connection. This response's status and
                // content do not affect the next step.
                response.close();
                AdeHttpCall.this.getDataFromPiva2(piva);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    public void getDataFromPiva2(final String piva) {
        String url = "https://ivaservizi.agenziaentrate.gov.it/ser/api/fatture/v1/validazione/campo/?v=1683558619047&tipo=P&valore=" + piva;
        Request request = new Request.Builder().method("GET", null).url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in getDataFromPiva, this response is discarded and only its arrival triggers
                // the next call.
                response.close();
                AdeHttpCall.this.getDataFromPiva3(piva);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }

    public void getDataFromPiva3(String pivaCfCliente) {
        // The VAT number travels in the X-Piva-Cf-Cliente header rather than the query. The
        // response body is the only result passed on.
        Request request = new Request.Builder().method("GET", null).addHeader("X-Piva-Cf-Cliente", pivaCfCliente).url("https://ivaservizi.agenziaentrate.gov.it/ser/api/fatture/v1/cl/clienti/?v=1683539513240&tipo=P").build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodystring = response.body().string();
                AdeHttpCall.this.globalVarOndata.onResponse(bodystring);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AdeHttpCall.this.client.connectionPool().evictAll();
                AdeHttpCall.this.globalVarOndata.error(e.getMessage());
            }
        });
    }
}
