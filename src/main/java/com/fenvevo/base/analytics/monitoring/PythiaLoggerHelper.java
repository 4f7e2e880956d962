/*
 * Wraps a Pythia client and sends monitoring events through it. init or setEnvironment builds the
 * client via updateCurrentClient, attaching a tags provider that adds device, app and merchant
 * tags to every entry. logReaderEvent may replace an event's metrics with one derived counter and
 * then hands the event to logEvent. logEvent drops everything while sending is disabled; otherwise
 * sendLog routes through safeLog, which calls start() and then writes through the level-specific
 * logger. start() and each send dereference mCurrentPythia, which only updateCurrentClient
 * assigns. Those calls therefore depend on init or setEnvironment having run first.
 */
package com.fenvevo.base.analytics.monitoring;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.pythia.kit.CounterMetric;
import com.fenvevo.pythia.kit.DeviceIdDao;
import com.fenvevo.pythia.kit.Logger;
import com.fenvevo.pythia.kit.Metric;
import com.fenvevo.pythia.kit.Pythia;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PythiaLoggerHelper implements PythiaMonitoringLogger {
    /**
     * Assigned by init before it builds the client, so the tags provider receives this UUID.
     */
    private UUID mDeviceUUID;
    private String mEnvironment;

    private Pythia mCurrentPythia;

    private Context mContext;
    private String mApiKey;
    private DeviceIdDao mDeviceIdDao;
    /**
     * Read by logEvent on each call; when false, events are dropped before any client work.
     */
    public boolean mIsSendingLogsEnabled;
    private AppConfiguration mAppConfiguration;
    private String mMerchantCode;
    private String mServerEnvironment;

    /**
     * Set by start(). It lets updateCurrentClient start a replacement client when the previous one
     * had already been started.
     */
    private boolean mStarted = false;

    public PythiaLoggerHelper(
            Context context,
            String apiKey,
            DeviceIdDao deviceIdDao,
            Boolean isSendingLogsEnabled,
            AppConfiguration appConfiguration,
            String serverEnvironment
    ) {
        mContext = context;
        mApiKey = apiKey;
        mDeviceIdDao = deviceIdDao;
        // Auto-unboxed from Boolean, so a null argument throws NullPointerException here.
        mIsSendingLogsEnabled = isSendingLogsEnabled;
        mAppConfiguration = appConfiguration;
        mServerEnvironment = serverEnvironment;
    }


    public static class MerchantDefaultTagsProvider implements Pythia.DefaultTagsProvider {

        private Context mContext;
        private String mApplicationId;
        private int mVersionCode;
        private String mVersionName;
        private String mServerEnvironment;
        private UUID mDeviceUUID;
        private String mMerchantCode;

        /**
         * Device tags that do not change while the process runs, built once per provider. The
         * double-brace initializer creates an anonymous HashMap subclass.
         */
        private Map<String, String> mStaticTags = new HashMap<String, String>() {{
            put("platform_name", "android");
            put("system_version", Build.VERSION.RELEASE);
            put("android_manufacturer", Build.MANUFACTURER);
            put("android_model", Build.MODEL);
            put("android_cpu_abi_1", Build.CPU_ABI);
            put("android_cpu_abi_2", Build.CPU_ABI2);
        }};

        public MerchantDefaultTagsProvider(Context context,
                                           String applicationId,
                                           int versionCode,
                                           String versionName,
                                           String serverEnvironment, UUID deviceUUID, String merchantCode) {
            mContext = context;
            mApplicationId = applicationId;
            mVersionCode = versionCode;
            mVersionName = versionName;
            mServerEnvironment = serverEnvironment;
            mDeviceUUID = deviceUUID;
            mMerchantCode = merchantCode;
        }

        @SuppressWarnings("MissingPermission")
        @Override
        public Map<String, String> getDefaultTags() {
            Log.v("getDefaultTags() called");
            // Devices without telephony may return null, which is reported as "n/a".
            TelephonyManager systemService = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
            String networkOperatorName = null;
            if (systemService == null) {
                networkOperatorName = "n/a";
            } else {
                networkOperatorName = systemService.getNetworkOperatorName();
            }

            // Copies the static tags so each call returns a fresh map and the shared map is never
            // modified.
            Map<String, String> result = new HashMap<>(mStaticTags);
            // Joins the id, code and name with slashes; for example, "app", 42 and "3.1" give
            // "app/42/3.1".
            result.put("app_version", String.format("%s/%s/%s", mApplicationId, mVersionCode,
                    mVersionName));
            result.put("country_code", Locale.getDefault().getCountry());
            result.put("server_environment", mServerEnvironment);
            // Keeps the first eight characters of the 36-character UUID string plus "#"; for
            // example, "123e4567-e89b-42d3-a456-426614174000" becomes "123e4567#".
            result.put("shorted_device_uuid", mDeviceUUID
                    .toString().substring(0, 8) + "#");
            result.put("network_operator_name", networkOperatorName);
            // Falls back to "n/a" until a merchant code is set.
            result.put("merchant_code", mMerchantCode != null ? mMerchantCode : "n/a");
            return result;
        }

        /**
         * Called by the outer setMerchantCode so the next getDefaultTags call reports the new
         * code.
         */
        public void setMerchantCode(String merchantCode) {
            mMerchantCode = merchantCode;
        }
    }

    private Pythia getCurrentPythia() {
        return mCurrentPythia;
    }

    /**
     * Maps each LogType to the client's logger of the same level; WARN maps to the field named
     * warning, and any other constant throws.
     */
    private Logger getPythiaLogger(LogType logType, Pythia currentPythia) {

        switch (logType) {
            case DEBUG:
                return currentPythia.debug;
            case INFO:
                return currentPythia.info;
            case WARN:
                return currentPythia.warning;
            case ERROR:
                return currentPythia.error;
            case ALERT:
                return currentPythia.alert;
            case CRITICAL:
                return currentPythia.critical;
            case NOTICE:
                return currentPythia.notice;
            case EMERGENCY:
                return currentPythia.emergency;
            default:
                throw new IllegalStateException("Pythia LogType not recognized: " + logType);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Production" returns null. init then falls back to
     * DEVELOPMENT. A null argument throws NullPointerException in the String switch.
     */
    public static Pythia.Environment pythiaEnvironmentForString(String environment) {
        Log.v("Getting Pythia environment for " + environment);
        switch (environment) {
            case "production":
                return Pythia.Environment.PRODUCTION;
            case "staging":
                return Pythia.Environment.STAGING;
            case "development":
                return Pythia.Environment.DEVELOPMENT;
            default:
                return null;
        }
    }

    public interface PythiaLogger {
        void run(Pythia currentPythia);
    }

    private void safeLog(PythiaLogger pythiaLogger) {
        Log.v("safeLog() called with: pythiaLogger = [" + pythiaLogger + "]");
        // Calls start() before every send, so the client is started lazily on first use and
        // restarted on each send after that.
        start();
        pythiaLogger.run(getCurrentPythia());
    }

    private void sendLog(final LogType logType, final String logText, final Map<String, String> tags, final List<? extends Metric> metrics) {
        Log.v("sendLog() called with: logType = [" + logType + "], logText = [" + logText + "], tags = [" + tags + "], metrics = [" + metrics + "]");
        safeLog(new PythiaLogger() {
            @Override
            public void run(Pythia currentPythia) {
                Log.v("run() called with: pythia = [" + currentPythia + "]");
                getPythiaLogger(logType, currentPythia).log(logText, tags, metrics);
            }
        });
    }

    /**
     * Replaces the client. The new tags provider captures the merchant code, formatted server
     * environment and device UUID as they are right now. A later setServerEnvironment therefore
     * does not change the server_environment tag until the next rebuild.
     */
    private void updateCurrentClient(Pythia.Environment environment) {
        Log.v("updateCurrentClient() called with: environment = [" + environment + "]");
        mCurrentPythia = new Pythia(mContext, environment, mApiKey, mDeviceIdDao);
        mCurrentPythia.setDebugMode(mAppConfiguration.isInternalBuild());
        mCurrentPythia.setDefaultTagsProvider(new MerchantDefaultTagsProvider(mContext,
                mAppConfiguration.getApplicationId(),
                mAppConfiguration.getApplicationVersionCode(),
                mAppConfiguration.getApplicationVersionName(),
                getFormattedServerEnvironment(),
                mDeviceUUID,
                mMerchantCode));
        // Keeps a replacement client running when the old one had been started; a client built
        // before any start() waits for the first send.
        if (mStarted) {
            this.start();
        }
    }

    @Override
    public Metric createBooleanMetric(String metricName, boolean isSuccessful) {
        // Builds a counter with four labels; for example, isSuccessful false with server
        // environment "staging" gives success "false" and server_environment "Staging".
        return new CounterMetric(metricName, new HashMap<String, String>() {{
            put("success", isSuccessful ? "true" : "false");
            put("platform_name", "android");
            put("server_environment", PythiaLoggerHelper.this.getFormattedServerEnvironment());
            put("app_version", mAppConfiguration.getApplicationVersionName());
        }});
    }

    @Override
    public Metric createMetricWithLabels(String metricName, Map<String, String> labels) {
        // Writes into the caller's map in place, overwriting these three keys if already present;
        // from logReaderEvent, this map is the event's own tag map.
        labels.put("platform_name", "android");
        labels.put("server_environment", getFormattedServerEnvironment());
        labels.put("app_version", mAppConfiguration.getApplicationVersionName());
        return new CounterMetric(metricName, labels);
    }

    @Override
    public String getFormattedServerEnvironment() {
        String serverEnv = mServerEnvironment;
        // Upper-cases only the first character, so "staging" becomes "Staging"; an empty string is
        // returned unchanged, and a null environment throws on length().
        if (serverEnv.length() > 0) {
            serverEnv = serverEnv.substring(0, 1).toUpperCase() + serverEnv.substring(1);
        }

        return serverEnv;
    }

    @Override
    public void init(String pythiaEnv, UUID deviceUUID) {
        Log.v("init() called with: pythiaEnv = [" + pythiaEnv + "], deviceUUID = [" + deviceUUID + "]");
        mDeviceUUID = deviceUUID;
        mEnvironment = pythiaEnv;
        Pythia.Environment environment = PythiaLoggerHelper.pythiaEnvironmentForString(pythiaEnv);
        // Unrecognised environment strings fall back to DEVELOPMENT instead of leaving the client
        // unbuilt.
        updateCurrentClient(environment != null ? environment : Pythia.Environment.DEVELOPMENT);
    }

    @Override
    public boolean isSendingLogsEnabled() {
        return mIsSendingLogsEnabled;
    }

    @Override
    public void logEvent(PythiaLogEvent event) {
        Log.v("logEvent() called with: event = [" + event + "]");
        // When disabled, the event is dropped without starting the client.
        if (!mIsSendingLogsEnabled) {
            Log.d("Sending logs disabled. Returning");
            return;
        }

        sendLog(event.getLogType(), event.getMessage(), event.getTags(), event.getMetrics());
    }

    @Override
    public void logReaderEvent(PythiaLogEvent event) {
        Log.v("logReaderEvent() called with: event = [" + event + "]");
        PythiaLogEvent readerEvent = event;
        // The checks run in order and the first match wins, so an event is converted at most once.
        // An event matching none keeps its original metrics.
        if (PythiaExtensionsKt.isReportingLoginResult(event)) {
            // A missing login_result tag parses as false, so the event is counted as a failed
            // login.
            Metric metric = createBooleanMetric(PythiaLogEvent.PYTHIA_MOBILE_LOGIN, Boolean.parseBoolean(event.getTags().get(PythiaLogEvent.PYTHIA_LOGIN_RESULT)));
            // The converted event keeps the level, message and tags but carries only the new
            // metric; any metrics on the original event are discarded.
            readerEvent = new PythiaLogEvent(event.getLogType(), event.getMessage(), event.getTags(), metric);
        } else if (PythiaExtensionsKt.isReportingMobileLoginSteps(event)) {
            Metric metric = createMetricWithLabels(PythiaLogEvent.PYTHIA_NAME_MOBILE_LOGIN_STEPS, event.getTags());
            readerEvent = new PythiaLogEvent(event.getLogType(), event.getMessage(), event.getTags(), metric);
        } else if (PythiaExtensionsKt.isReportingCubeCallResult(event)) {
            Metric metric = createMetricWithLabels(PythiaLogEvent.PYTHIA_CUBE_CALL_RESULT, event.getTags());
            readerEvent = new PythiaLogEvent(event.getLogType(), event.getMessage(), event.getTags(), metric);
        } else if (PythiaExtensionsKt.isReportingIdentityFlow(event)) {
            // Identity-flow events use their message as the metric name.
            Metric metric = createMetricWithLabels(event.getMessage(), event.getTags());
            readerEvent = new PythiaLogEvent(event.getLogType(), event.getMessage(), event.getTags(), metric);
        }

        // The derived metric is built even when sending is disabled, because the enabled check
        // only happens inside logEvent.
        logEvent(readerEvent);

    }

    @Override
    public void setEnvironment(Pythia.Environment environment) {
        // Rebuilds the client for the given environment; mEnvironment is left as init set it.
        updateCurrentClient(environment);
    }

    @Override
    public void setMerchantCode(String merchantCode) {
        Log.v("setMerchantCode() called with: merchantCode = [" + merchantCode + "]");
        // Stored so clients built later by updateCurrentClient receive this code.
        mMerchantCode = merchantCode;

        // re-apply merchant code
        if (mCurrentPythia != null) {
            Pythia.DefaultTagsProvider defaultTagsProvider = mCurrentPythia.getDefaultTagsProvider();
            ((MerchantDefaultTagsProvider) defaultTagsProvider).setMerchantCode(merchantCode);
            mCurrentPythia.setDefaultTagsProvider(defaultTagsProvider);
        }
    }

    @Override
    public void setServerEnvironment(String serverEnvironment) {
        // Affects only metrics and clients created after this call; the current provider keeps the
        // value it was built with.
        mServerEnvironment = serverEnvironment;
    }

    @Override
    public void start() {
        Log.v("start() called " + this);
        // The flag is set before the native start, so it stays true even if loading fails. In that
        // case the failure is only logged as a warning.
        mStarted = true;
        if (!mCurrentPythia.start()) Log.w("Failed to load native Pythia library");
    }
}
