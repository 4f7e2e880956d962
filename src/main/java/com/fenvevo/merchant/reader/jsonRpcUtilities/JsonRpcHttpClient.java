/*
 * Sends JSON-RPC requests over OkHttp as POSTs and turns the replies into JSONObjects. The
 * constructor derives a base client and adds an HTTP proxy in proxy mode. doJSONRequest copies
 * that client for each call, picks a read timeout from the address and method, adds interceptors
 * and device and client headers, then executes the call synchronously. Every outcome is reported
 * to JsonRpcCallResultLogger, and every failure surfaces as a JsonRpcException.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import android.os.Build;
import android.text.TextUtils;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.android.logging.Log;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.monitoring.JsonRpcCallResultLogger;
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor;
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcHttpClient extends JsonRpcClient {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String AUTHORIZATION_KEY = "Authorization";

    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Computed once when the class loads, so the SDK-or-app prefix reflects ReaderModuleCoreState
     * at that moment; the suffix carries the platform release.
     */
    private static final String USER_AGENT_NAME = (ReaderModuleCoreState.Instance().isSDK() ?
            "sumupsdk" : "sumup")
            + "/" + "4.0.0"
            + " android/" + Build.VERSION.RELEASE;
    /**
     * Default read timeout in milliseconds, used for every call that matches none of the longer
     * cases in doJSONRequest.
     */
    private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10000;
    private static final int JSON_INDENTATION_SPACES = 3;
    private final OkHttpClient mHttpClient;

    @Inject
    public Analytics mAnalyticsTracker;
    @Inject
    public CrashTracker mCrashTracker;
    @Inject
    public JsonRpcCallResultLogger mJsonRpcCallResultLogger;
    @Inject
    public DeviceInformation mDeviceInformation;

    @Inject
    public JsonRpcHttpClient(final OkHttpClient httpClient) {

        final OkHttpClient.Builder builder = httpClient.newBuilder();

        // The proxy is built into the base client, and every per-request builder starts from
        // mHttpClient, so all requests inherit the proxy.
        if (ReaderModuleCoreState.isProxyMode()) {
            final int port = Utils.asInt(StringUtils.getAltString("", "8888"));
            builder.proxy(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", port))
            );
        }

        mHttpClient = builder.build();
    }

    /**
     * Accepts the result member when it parses as a JSON object or array, equals ok in any letter
     * case, or can be read as a boolean by jsonUtil. For example, "{}" returns true at the first
     * parse and "OK" at the string check. Any other value returns true when the boolean read gives
     * non-null, and false when that read throws ClassCastException.
     */
    public static boolean resultIsValidJSON(final JSONObject inputJSON) {

        final String result = jsonUtil.getString(inputJSON, "result");

        try {
            new JSONObject(result);
            return true;
        } catch (JSONException ignore) {
        }

        try {
            new JSONArray(result);
            return true;
        } catch (JSONException ignore) {
        }

        // "result" should not be of type string, which is the case with a plain result of "OK"
        // another possibility is to fail to get it as a bool value, which would mean that it is an arbitrary String
        if (result.equalsIgnoreCase("ok")) {
            return true;
        }

        try {
            return (jsonUtil.getBool(inputJSON, "result", null) != null);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public JSONObject doJSONRequest(final JSONObject jsonRequest, final String payMethod, final String callName, final String connAddress, final String authToken) {

        JSONObject jResult;

        // BUILD OKHTTPClient
        final OkHttpClient.Builder httpClientBuilder = this.mHttpClient.newBuilder();
        Request.Builder requestBuilder = new Request.Builder()
                .url(connAddress + payMethod)
                .addHeader("Content-Type", CONTENT_TYPE_JSON)
                .addHeader("Accept", CONTENT_TYPE_JSON)
                .addHeader("User-Agent", USER_AGENT_NAME)
                .addHeader("x-sumup-device-id", mDeviceInformation.getDeviceId())
                .addHeader("x-sumup-device-model", mDeviceInformation.getDeviceModel())
                .addHeader("x-sumup-device-manufacturer", mDeviceInformation.getDeviceManufacturer())
                .addHeader("x-sumup-device-system-name", mDeviceInformation.getDeviceName())
                .addHeader("x-sumup-device-system-version", mDeviceInformation.getSystemVersion())
                .addHeader("x-sumup-client-id", ReaderModuleCoreState.Instance().isSDK() ? "com.fenvevo.merchant.reader.sdk" : mDeviceInformation.getBundleIdentifier())
                .addHeader("x-sumup-client-version-code", Integer.toString(mDeviceInformation.getAppVersionCode()))
                .addHeader("x-sumup-client-version-name", ReaderModuleCoreState.Instance().isSDK() ? "4.0.0" : mDeviceInformation.getAppVersionName())
                .addHeader("Accept-Language", Locale.getDefault().toString());

        // The Authorization header is sent only when a token is given, and the token is used as
        // is, with no scheme prefix added.
        if (authToken != null) {
            requestBuilder.addHeader(AUTHORIZATION_KEY, authToken);
        }

        final String clientUniqueTransactionId = OrderModel.Instance().getClientUniqueTransactionId();

        // The transaction id header is added only when the current order has a non-empty id.
        if (!TextUtils.isEmpty(clientUniqueTransactionId)) {
            requestBuilder = requestBuilder.addHeader("X-Transaction-Id", clientUniqueTransactionId);
        }

        // The branches are checked in order and the first match wins. An address containing the
        // hardware URL gets 60 s even for payment calls, and payMethod auth with callName checkout
        // gets 160 s, not 20 s.
        if (connAddress.contains(ReaderModuleCoreState.getHardwareUrl())) {
            // 60 second timeout for requests to the hardware URL
            httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        } else if (payMethod.equals("payment") || callName.equals("checkout")) {
            // 160 second timeout for all payment commands
            httpClientBuilder.readTimeout(160, TimeUnit.SECONDS);
        } else if (payMethod.equals("auth")) {
            // 20 second timeout for all authorization commands
            httpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        } else {
            // 10 second timeout for all others
            httpClientBuilder.readTimeout(TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT, TimeUnit.MILLISECONDS);
        }

        // Added to every request. OkHttp runs interceptors in the order they were added, so for
        // login calls this one runs before LoginInterceptor.
        httpClientBuilder.addInterceptor(new ScreenAndReaderCommandsInterceptor(
                mCrashTracker,
                ReaderModuleCoreState.getHardwareUrl()));

        if (callName.equals("login")) {
            httpClientBuilder.addInterceptor(new LoginInterceptor());
        }

        final OkHttpClient httpClient = httpClientBuilder.build();
        final String input_data = jsonRequest.toString();

        // SEND REQUEST
        final RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, input_data);
        final Request okRequest = requestBuilder
                .post(body)
                .build();
        final String response;
        Response okResponse = null;

        try {
            // execute blocks the calling thread until a response arrives or the call fails.
            okResponse = httpClient.newCall(okRequest).execute();

            // A 515 status is treated as maintenance. It is logged with code 515 and no exception
            // class, and the response is closed because its body is never read. The exception is
            // then rethrown unchanged by the generic catch below.
            if (okResponse.code() == 515) {

                final JsonRpcException maintenanceException = new JsonRpcException("Server Maintenance");
                maintenanceException.setErrorCode(515);
                // If the server returns 515 HTTP Exceptions log the result and return the exception.
                mJsonRpcCallResultLogger.logCubeResult(connAddress, okResponse.code(), jsonRequest, null, maintenanceException.getErrorCode());
                okResponse.close();
                throw maintenanceException;
            }

            // Reading the body can also throw IOException, which takes the same I/O path as a
            // failed call.
            response = okResponse.body().string();


            Throwable thrown = null;

            try {
                jResult = new JSONObject(response);
            } catch (Exception exc) {
                thrown = exc;
                jResult = null;
            }

            // A body that fails to parse, or whose result member fails resultIsValidJSON, is
            // logged and reported as an unexpected response. The log records the parse exception's
            // class, or JSONException when parsing succeeded but the result was rejected. A reply
            // with no result member, such as one holding only an error, passes this check and is
            // returned to the caller.
            if (jResult == null || (jResult.has("result") && !resultIsValidJSON(jResult))) {
                // Log the failed result before reporting the unexpected response
                mJsonRpcCallResultLogger.logCubeResultFromJsonResponse(connAddress,
                        okResponse.code(),
                        jsonRequest,
                        thrown == null ? JSONException.class : thrown.getClass(),
                        jResult);

                throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response));
            }

            mJsonRpcCallResultLogger.logCubeResultFromJsonResponse(connAddress,
                    okResponse.code(),
                    jsonRequest,
                    null,
                    jResult);

            return jResult;

        } catch (IOException e) {

            JsonRpcException exc;

            // A certificate failure is recognised as an SSLException or as an IOException caused
            // by a CertificateException. It is tracked in analytics and rethrown with the
            // certificate message, without the I/O flag.
            if (e.getCause() instanceof CertificateException || e instanceof SSLException) {
                Log.e("Certificate exception!", e.getClass().getSimpleName());
                final String traceMessage = e.getClass().getSimpleName() + ": " + e.getMessage();
                //Track certificate exception
                AppMonitoringTracking.trackCertificateExceptionCaught(mAnalyticsTracker, traceMessage);

                exc = new JsonRpcException(Utils.getString(R.string.sumup_app_certificate_error), e);
                mJsonRpcCallResultLogger.logCubeResult(connAddress, null, jsonRequest, e.getClass(), exc.getErrorCode());
                throw exc;
            }

            // Any other I/O failure is marked with setIOException(true) and logged as IOException,
            // whatever its concrete subclass.
            exc = new JsonRpcException(Utils.getString(R.string.sumup_error_io), e);
            exc.setIOException(true);
            mJsonRpcCallResultLogger.logCubeResult(connAddress, null, jsonRequest, IOException.class, null);
            throw exc;
        } catch (final Exception e) {
            if (e instanceof JsonRpcException) {
                throw (JsonRpcException) e;
            }
            mJsonRpcCallResultLogger.logCubeResult(connAddress, null, jsonRequest, e.getClass(), null);
            throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response), e);
        }
    }
}
