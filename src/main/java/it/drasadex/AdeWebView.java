/*
 * Drives a WebView through a tax-portal login and hands card identification either to an external
 * app or to an NFC SDK, reporting every step through the OnData callback. A callback must be
 * registered with registereOnDataCb before initWebView, because initWebView logs through it at
 * once. Finished page loads flow into injectJS, which picks a script by URL and advances a step
 * counter that drives the progress value. Navigations containing "OpenApp" start the
 * identification: the SDK path asks the host for a PIN, and insertPin then starts NFC. Results
 * come back through onEvent, onError and onSuccess, or through customActivityResult, which the
 * host activity must call with its own activity result.
 */
package it.drasadex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import it.synonor.cieidsdk.common.CieCallback;
import it.synonor.cieidsdk.common.CieIDSdkJVM;
import it.synonor.cieidsdk.event.Event;

/**
 * Implements CieCallback so that the SDK started in startNFC reports back to onEvent, onError and
 * onSuccess of this object.
 */
public class AdeWebView extends AppCompatActivity implements CieCallback {

    private WebView adeWebView;
    private Activity _activity;

    // -- EVENT HANDLE ----------------------------------------------------------------------------
    private OnData globalVarOndata;
    /**
     * Every method takes a String. onProgressBar receives one of "0", "25", "50", "75" or "100",
     * and onInsertPin and onPinSuccess receive "true".
     */
    public interface OnData {
        void onTagDiscovered(String data);
        void onPinError(String data);
        void onCardPinLocked(String data);
        void onTagLost(String data);
        void onSendCookies(String cookies);
        void onInsertPin(String data);
        void onPinSuccess(String data);
        void onProgressBar(String data);
        void error(String error);
        void log(String error);
    }
    /**
     * Substrings matched against page console messages in the chrome client. A message containing
     * two of them is passed to error twice, because the checks are independent.
     */
    private String errorMexInterceptAuth;
    private String errorMexInterceptPassExpired;
    private String errorMexInterceptUsersPermissions;
    private String errorMexInterceptErrorVatNum;
    // -- EVENT HANDLE ----------------------------------------------------------------------------




    // -- CIEID -----------------------------------------------------------------------------------
    private String appPackageName = "it.synonor.cieid";
    private String className = "it.synonor.cieid.BaseActivity";
    /**
     * Set by initWebView with Boolean.parseBoolean, so only "true" in any letter case enables it;
     * any other text, or null, leaves it false.
     */
    private boolean automaticLogin = false;
    /**
     * Script fragments for injectJS that stay empty until setInjectScript supplies them.
     */
    private String jsAuth = "";
    private String jsBusinessUsers_VatNum = "";
    private String jsErrorAuth = "";
    private String jsErrorUsersPermissions = "";
    private String jsErrorVatNum = "";
    private String URL_AGENZIA_ENTRATE = "https://ivaservizi.agenziaentrate.gov.it/portale";
    private String URL_AGENZIA_ENTRATE_CIE = "https://ivaservizi.agenziaentrate.gov.it/dp/SPID/cie/s4";
    /**
     * Extra keys read from the result intent in customActivityResult.
     */
    private String URL = "URL";
    private String ERROR = "ERROR";
    private String TAG = "[ANDROID WEBVIEW]: ";
    /**
     * In shouldOverrideUrlLoading, true sends an "OpenApp" URL to the external app and false to
     * the SDK PIN flow; the field starts false.
     */
    private boolean redirection;
    /**
     * Counts visits to the work-user selection page; -1 marks a reset and maps to progress "0".
     */
    private int stepCountAfterAuth = 0;
    // -- CIEID -----------------------------------------------------------------------------------





    // -- CONSTRUCTOR -----------------------------------------------------------------------------
    public AdeWebView(String errorMexInterceptAuth,String errorMexInterceptPassExpired,String errorMexInterceptUsersPermissions,String errorMexInterceptErrorVatNum) {
        this.errorMexInterceptAuth = errorMexInterceptAuth;
        this.errorMexInterceptPassExpired = errorMexInterceptPassExpired;
        this.errorMexInterceptUsersPermissions = errorMexInterceptUsersPermissions;
        this.errorMexInterceptErrorVatNum = errorMexInterceptErrorVatNum;
    }
    // -- CONSTRUCTOR -----------------------------------------------------------------------------








    // CUSTOMIZED START------------------------------------------------------------------------------------
    public AdeWebView registereOnDataCb(OnData consumer,AdeWebView adeWebView) {
        this.globalVarOndata = consumer;
        return adeWebView;
    }

    public void unregistereOnDataCb() {
        this.globalVarOndata = null;
    }


    /**
     * When adeWebView is null, a new WebView is built from the activity, but it is not added to
     * any layout here.
     */
    public void initWebView(WebView adeWebView,Activity _activity,String automaticLogin) {
        if (adeWebView == null) {
            this.adeWebView = new WebView(_activity);
        } else {
            this.adeWebView = adeWebView;
        }

        this._activity = _activity;

        this.automaticLogin = Boolean.parseBoolean(automaticLogin);
        // Unsupported NFC is only logged here; startNFC checks again and stops there.
        if(!CieIDSdkJVM.supportNFC(_activity)) {
            globalVarOndata.log(TAG + "NFC NON SUPPORTATO.");
        }
        stepCountAfterAuth = 0;
        // JavaScript must stay enabled for injectJS's evaluateJavascript calls to run. File access
        // from the page is switched off.
        this.adeWebView.getSettings().setJavaScriptEnabled(true);
        this.adeWebView.getSettings().setAllowContentAccess(true);
        this.adeWebView.getSettings().setAllowFileAccess(false);
        this.adeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.adeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.adeWebView.getSettings().setUseWideViewPort(true);
        this.adeWebView.getSettings().setLoadWithOverviewMode(true);
        this.adeWebView.getSettings().setDomStorageEnabled(true);


        String urlOpen = URL_AGENZIA_ENTRATE;
        this.adeWebView.loadUrl(urlOpen);
        globalVarOndata.log(TAG + "Url: " + urlOpen + " loaded.");



        // Page console messages are the channel through which injected scripts report portal
        // errors back to the host.
        this.adeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                String messageStr = message.message();

                if (messageStr.contains(errorMexInterceptAuth)) {
                    globalVarOndata.error(messageStr);
                }
                if (messageStr.contains(errorMexInterceptPassExpired)) {
                    globalVarOndata.error(messageStr);
                }
                if (messageStr.contains(errorMexInterceptUsersPermissions)) {
                    globalVarOndata.error(messageStr);
                }
                if (messageStr.contains(errorMexInterceptErrorVatNum)) {
                    globalVarOndata.error(messageStr);
                }

                // Returning true marks the message as handled.
                return true;
            }
        });

        this.adeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                globalVarOndata.log("Error" + description);
            }
            // Every finished page goes through injectJS, so each page load can update the progress
            // and run a script.
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                globalVarOndata.log(TAG + url);
                
                injectJS(url);
            }

            // A portal URL hands its current cookies to the host. If it also contains "OpenApp",
            // the same call then diverts it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url!=null && url.startsWith(URL_AGENZIA_ENTRATE)) {
                    globalVarOndata.log(TAG + "Url: " + url + " intercettato.");
                    String cookies = CookieManager.getInstance().getCookie(url);
                    if(cookies!=null) {
                        globalVarOndata.onSendCookies(cookies);
                    }
                }
                if (url.contains("OpenApp")) {
                    globalVarOndata.log(TAG + "Url: " + url + " intercettato.");
                    if(redirection) {
                        workFlowRedirection(url);
                    } else {
                        workFlowInternal(url);
                    }
                    // Returning true cancels the WebView's own navigation, because the URL is
                    // handled by the identification flow instead.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void injectJS(String url) {
        try {
            String js = "";

            // In automatic mode the URL selects the script: the portal root gets jsAuth, the home
            // page gets jsErrorAuth, and the selection page gets both permission scripts. The
            // information and logout pages reload the portal root and inject nothing.
            if(automaticLogin) {
                if (url.endsWith("portale/")) {
                    // - deve scegliere il tipo di login cs/cie/spid
                    js = jsAuth;
                } else if(url.contains("portale/home")) {
                    //--- errori auth
                    js = jsErrorAuth;
                } else if(url.contains("https://ivaservizi.agenziaentrate.gov.it/portale/informativa")) {
                    // js stays empty here, so only an empty wrapper is evaluated on this page.
                    adeWebView.loadUrl(URL_AGENZIA_ENTRATE);
                } else if(url.contains("https://ivaservizi.agenziaentrate.gov.it/portale/scelta-utenza-lavoro")) {
                    stepCountAfterAuth++;
                    //--- selezionare utenza di lavoro per la propria p.iva
                    js = jsErrorUsersPermissions + jsBusinessUsers_VatNum;

                } else if(url.contains("https://ivaservizi.agenziaentrate.gov.it/portale/logout")) {
                    // - non sono autorizzato
                    stepCountAfterAuth = -1;
                    adeWebView.loadUrl(URL_AGENZIA_ENTRATE);
                }

                // Example: after initWebView the count is 0, giving "25". The first selection page
                // makes it 1, giving "50". The second makes it 2, giving "75", and the check below
                // then resets it to -1 and reloads, so the next finished page reports "0".
                switch (stepCountAfterAuth) {
                    case 0:
                        globalVarOndata.onProgressBar("25");
                        break;

                    case 1:
                        globalVarOndata.onProgressBar("50");
                        break;

                    case 2:
                        globalVarOndata.onProgressBar("75");
                        break;

                    case 3:
                        globalVarOndata.onProgressBar("100");
                        break;

                    default:
                        globalVarOndata.onProgressBar("0");
                        break;
                }

                // Reaching 2 visits to the selection page means the flow looped, so the count is
                // reset and the portal root is reloaded.
                if(stepCountAfterAuth>=2) {
                    stepCountAfterAuth = -1;
                    adeWebView.loadUrl(URL_AGENZIA_ENTRATE);
                    // -- -- Case non autorizzato
                }
            } else if (url.endsWith("portale/")) {
                // - deve scegliere il tipo di login cs/cie/spid
                js = "document.querySelector('.no-phone-cns').classList.remove('no-phone-cns');";
            }

            // Wrapping the script in an immediately invoked function keeps its variables local to
            // this run, so repeated injections on one page don't collide.
            js = "(function f() {" + js + "} )()";
            adeWebView.evaluateJavascript("javascript:" + js,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // --------------------------------------- CIEID START ------------------------------------------
    private void workFlowRedirection(String url) {
        // ------ VAI ALL'APP CIEID
        final Intent intent = new Intent();
        try {
            intent.setClassName(appPackageName, className);
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        globalVarOndata.log(TAG + "APERTURA APP CIE_ID IN CORSO...");
                        _activity.startActivityForResult(intent, 0);
                        globalVarOndata.log(TAG + "APP CIE_ID APERTA.");
                    } catch (Exception e) {
                        e.printStackTrace();
                        globalVarOndata.error(e.getMessage());
                    }
                }
            }).start();

        } catch (ActivityNotFoundException e) {
            // When the app is missing, this opens its store listing and reports the exception
            // message as an error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // -- APP NON INSTALLATA -> SCARICA DA PLAYSTORE
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    _activity.startActivity(intent);
                    globalVarOndata.error(e.getMessage());
                }
            }).start();
        }
    }
    // --------------------------------------- CIEID END --------------------------------------------

    // --------------------------------------- CUSTOMIZED --------------------------------------------
    private void workFlowInternal(String url) {
        CieIDSdkJVM.jvmSetUrl(url);
        globalVarOndata.onInsertPin("true");
    }

    /**
     * Hands the PIN to the SDK before startNFC, so jvmStart sees both the URL and the PIN.
     */
    public void insertPin(String pin) {
        CieIDSdkJVM.jvmSetPin(pin);
        startNFC();
    }

    public void startNFC() {
        if(!CieIDSdkJVM.supportNFC(_activity)) {
            globalVarOndata.error("NFC NON SUPPORTATO.");
            return;
        }
        // The WebView stays hidden while the card is read, and onSuccess makes it visible again.
        adeWebView.setVisibility(View.GONE);
        CieIDSdkJVM.jvmStart(_activity,this);
        startNFCListening(_activity);
    }

    public void startNFCListening(Activity _activity) {
        CieIDSdkJVM.jvmStartNFCListening(_activity);
        globalVarOndata.log(TAG + "NFC LISTENING.........");
    }

    public void stopNFCListening(Activity _activity) {
        CieIDSdkJVM.jvmStopNFCListening(_activity);
        globalVarOndata.log(TAG + "NFC STOP LISTENING.........");
    }

    /**
     * Example: RESULT_OK with URL extra set loads that URL. Without it, ERROR 2 reports
     * "AUTHENTICATION ERROR", and a missing ERROR defaults to 0, which reports "GENERIC ERROR".
     * Values above 3 report nothing.
     */
    public void customActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (resultCode == RESULT_OK) {
            globalVarOndata.log(TAG + "Autenticazione avvenuta con successo.");

            if(intent!=null) {
                String url = intent.getStringExtra(URL);
                if(url!=null) {
                    adeWebView.loadUrl(url);
                } else {
                    int errorType = intent.getIntExtra(ERROR, 0);
                    if (errorType == 0) {
                        globalVarOndata.error(TAG + "GENERIC ERROR");
                    } else if (errorType == 1) {
                        globalVarOndata.error(TAG + "CIE NOT REGISTERED");
                    } else if (errorType == 2) {
                        globalVarOndata.error(TAG + "AUTHENTICATION ERROR");
                    } else if (errorType == 3) {
                        globalVarOndata.error(TAG + "NO SECURE DEVICE");
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            globalVarOndata.log(TAG + "Operazione annullata.");
        } else {
            globalVarOndata.log(TAG + "errore generico.");
        }
    }

//==================================================================================================
    public void setInjectScript(String jsAuth,String jsErrorAuth,String jsErrorUsersPermissions,String jsBusinessUsers_VatNum) {
        this.jsAuth = jsAuth;
        this.jsErrorAuth = jsErrorAuth;
        this.jsErrorUsersPermissions = jsErrorUsersPermissions;
        this.jsBusinessUsers_VatNum = jsBusinessUsers_VatNum;
    }

    /**
     * A null URL falls back to the portal root.
     */
    public void loadUrl(String url) {
        if(url==null) {
            adeWebView.loadUrl(URL_AGENZIA_ENTRATE);
        } else {
            adeWebView.loadUrl(url);
        }
    }

    /**
     * Clears every cookie in the app's shared CookieManager, so later portal navigations send the
     * host only cookies set after this call.
     */
    public void removeCookies() {
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
            globalVarOndata.error(e.getMessage());
        }
    }

    // -- JAVA VM EVENT LISTENER ------------------------------------------------------------------
    @Override
    public void onEvent(Event event) {
        // Events are classified by substrings of their text. An event whose text contains several
        // markers triggers several callbacks.
        globalVarOndata.log(TAG + event.toString());

        String newEvent = event.toString();
        if(newEvent.contains("ON_TAG_DISCOVERED")) {
            globalVarOndata.onTagDiscovered(newEvent);
        }
        if(newEvent.contains("ON_TAG_LOST")) {
            globalVarOndata.onTagLost(newEvent);
        }
        if(newEvent.contains("ON_PIN_ERROR")) {
            globalVarOndata.onPinError(newEvent);
        }
        if(newEvent.contains("ON_CARD_PIN_LOCKED")) {
            globalVarOndata.onCardPinLocked(newEvent);
        }
    }

    @Override
    public void onError(Throwable t) {
        globalVarOndata.error(t.getMessage());
    }

    /**
     * s is loaded as a URL, which returns the WebView to the portal after identification.
     */
    @Override
    public void onSuccess(String s) {
        globalVarOndata.log(TAG + "identificazione avvenuta con successo.");
        globalVarOndata.onPinSuccess("true");
        adeWebView.setVisibility(View.VISIBLE);
        adeWebView.loadUrl(s);
    }
}
