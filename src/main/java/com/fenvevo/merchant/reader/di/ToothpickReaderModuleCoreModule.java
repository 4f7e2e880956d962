/*
 * Builds the Toothpick binding table for the card reader core. It maps interfaces to
 * implementations, marks which objects are shared within the scope, and registers providers for
 * objects that need the Android Context or values already held in ReaderModuleCoreState. All
 * bindings are made in the constructor, so the Context passed in is captured by the provider
 * lambdas and used whenever they run, not only when the module is built. Several providers (image
 * loader, receipts API, SMS presenter, device information) resolve other bindings through
 * ReaderModuleCoreState.Instance(), so the scope holding this module must be reachable there
 * before those providers are called. The location manager implementation is chosen once, while the
 * module is built.
 */
package com.fenvevo.merchant.reader.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.location.AndroidLocationManager;
import com.fenvevo.base.common.location.GoogleLocationServicesManager;
import com.fenvevo.base.common.location.LocationHelper;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;
import com.fenvevo.base.common.permission.AppPermissionSettings;
import com.fenvevo.base.common.permission.PermissionDialogHelper;
import com.fenvevo.base.common.permission.PermissionManager;
import com.fenvevo.base.common.permission.PermissionSettings;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.identity.auth.data.network.config.model.Configuration;
import com.fenvevo.identity.token.TokenProvider;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback;
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.tracking.LoginFlowPythiaTracking;
import com.fenvevo.merchant.reader.identitylib.tracking.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.OkHttpImageDownloader;
import com.fenvevo.merchant.reader.network.SSLOkHttpClientFactory;
import com.fenvevo.merchant.reader.network.rpcManager;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.merchant.reader.presenter.SendSmsReceiptPresenter;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;
import com.fenvevo.receipts.core.ReceiptsAPI;
import com.fenvevo.receipts.core.ReceiptsService;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public class ToothpickReaderModuleCoreModule extends toothpick.config.Module {

    public ToothpickReaderModuleCoreModule(final Context context) {
        // The client is built lazily on first request and then cached in the scope by
        // providesSingletonInScope; the image loader and receipts providers below fetch it again
        // through ReaderModuleCoreState.
        bind(OkHttpClient.class).toProviderInstance(new Provider<OkHttpClient>() {
            @Override
            public OkHttpClient get() {
                try {
                    // The factory does not declare its checked exceptions
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    if (false) {
                        throw (IOException) null;
                    }
                    return SSLOkHttpClientFactory.get(context);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after one of the two exceptions was caught and its trace printed;
                // the caller then receives null instead of a client.
                return null;
            }
        }).providesSingletonInScope();

        // The system LocationManager is looked up once while the module is built, and that same
        // instance is handed out on every injection.
        bind(LocationManager.class).toInstance(getLocationManager(context));
        bind(LocationServicesHealthTracker.class).singletonInScope();
        bind(CancelConsentUnauthenticatedUseCase.class).singletonInScope();

        // Google fused location is used only when the Google location API is present and Play
        // services reports SUCCESS. For example, if the API is present but Play services returns
        // any other ConnectionResult code, AndroidLocationManager is bound instead, and the same
        // happens when the API is missing.
        if (LocationHelper.hasGoogleLocationServicesAPI()) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            final boolean isGooglePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

            if (isGooglePlayServicesAvailable) {
                // The fused location client and settings client are bound only in this branch;
                // this module does not bind them on either fallback path.
                bind(FusedLocationProviderClient.class).toInstance(LocationServices.getFusedLocationProviderClient(context));
                bind(SettingsClient.class).toInstance(LocationServices.getSettingsClient(context));
                bind(com.fenvevo.base.common.location.LocationManager.class).to(GoogleLocationServicesManager.class).singletonInScope();
            } else {
                bind(com.fenvevo.base.common.location.LocationManager.class).to(AndroidLocationManager.class).singletonInScope();
            }
        } else {
            bind(com.fenvevo.base.common.location.LocationManager.class).to(AndroidLocationManager.class).singletonInScope();
        }

        // ImageLoader is a process-wide singleton. The isInited check means configuration happens
        // only once, and any later call gets the instance that is already configured.
        bind(ImageLoader.class).toProviderInstance(new Provider<ImageLoader>() {
            @Override
            public ImageLoader get() {
                final ImageLoader imageLoader = ImageLoader.getInstance();

                if (imageLoader.isInited()) {
                    return imageLoader;
                }

                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                // Images are cached in memory and on disk by default and downloaded through the
                // scope's OkHttpClient, which runs that provider if it has not run yet.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(displayOptions)
                        .imageDownloader(new OkHttpImageDownloader(context, ReaderModuleCoreState.Instance().get(OkHttpClient.class))).build();
                imageLoader.init(config);
                return imageLoader;
            }
        }).providesSingletonInScope();

        // Binding the class to itself with singletonInScope gives one controller per scope instead
        // of a new one per request.
        bind(EmvCardReaderController.class).to(EmvCardReaderController.class).singletonInScope();

        bind(rpcManager.class).toProviderInstance(new Provider<rpcManager>() {
            @Override
            public rpcManager get() {
                return null;
            }
        });

        // This provider is not cached; each request calls ReaderCoreManager.getInstance(context),
        // so any sharing comes from that method.
        bind(ReaderCoreManager.class).toProviderInstance(new Provider<ReaderCoreManager>() {
            @Override
            public ReaderCoreManager get() {
                return ReaderCoreManager.getInstance(context);
            }
        });

        // Managers
        bind(ReaderPreferencesManager.class).singletonInScope();
        bind(IdentityPreferencesManager.class).singletonInScope();

        bind(IdentityModel.class).singletonInScope();
        // Bound without singletonInScope, so this module does not make the callback shared.
        bind(ExpiredTokenHandler.class).to(ExpiredTokenCallback.class);

        bind(AffiliateModel.class).singletonInScope();
        bind(AffiliateHelper.class).to(ReaderAffiliateHelper.class).singletonInScope();

        // Models
        bind(ReaderConfigurationModel.class).singletonInScope();

        bind(CardReaderSetupController.class).to(CardReaderSetupController.class).singletonInScope();
        // Unlike the setup controller above, the firmware update controller, like BluetoothHelper
        // below, is not marked singletonInScope here, so the module does not share one instance.
        bind(CardReaderFirmwareUpdateController.class).to(CardReaderFirmwareUpdateController.class);
        bind(ReaderQualityIndicatorEventHandler.class).to(ReaderQualityIndicatorEventHandler.class).singletonInScope();

        bind(BtTroubleshootingModel.class).to(BtTroubleshootingModel.class).singletonInScope();

        bind(CardReaderMetricsHelper.class).to(CardReaderMetricsHelper.class).singletonInScope();
        bind(BluetoothHelper.class).to(BluetoothHelper.class);
        bind(BluetoothStateChangeHelper.class).to(BluetoothStateChangeHelper.class).singletonInScope();

        // The provider is not cached, so getSharedPreferences runs on each injection; Android
        // returns the same preferences object for the same name within a process, so every
        // injectee sees one private store.
        bind(SharedPreferences.class).toProviderInstance(new Provider<SharedPreferences>() {
            @Override
            public SharedPreferences get() {
               return context.getSharedPreferences(
                        "kaching_user_preferences", Context.MODE_PRIVATE);
            }
        });

        bind(PaymentController.class).singletonInScope();
        bind(CardReaderBTSmartDiscoveryController.class).singletonInScope();
        bind(CardReaderHelper.class).singletonInScope();

        bind(BtTroubleshootingContract.Presenter.class).to(BtTroubleshootingPresenter.class);
        bind(CardReaderPaymentFlowController.class).singletonInScope();
        // ReceiptsService is satisfied by a ReceiptsAPI. Because this provider is not cached, each
        // injection builds a new API object through initReceiptsApi, using the access token that
        // is current at that moment.
        bind(ReceiptsService.class).toProviderInstance(new Provider<ReceiptsAPI>() {
            @Override
            public ReceiptsAPI get() {
                return initReceiptsApi();
            }
        });
        bind(PermissionSettings.class).to(AppPermissionSettings.class);
        bind(PermissionUtils.class).to(PermissionManager.class).singletonInScope();
        bind(PermissionDialogHelper.class).singletonInScope();
        bind(AutoReceiptFeatureFlag.class).singletonInScope();
        // Builds a new presenter for each injection and passes it the IdentityModel singleton
        // taken from the shared state.
        bind(SendSmsReceiptPresenter.class).toProviderInstance(new Provider<SendSmsReceiptPresenter>() {
            @Override
            public SendSmsReceiptPresenter get() {
                IdentityModel identityModel = ReaderModuleCoreState.Instance().get(IdentityModel.class);
                return new SendSmsReceiptPresenter(identityModel);
            }
        });

        bind(LoginFlowPythiaTracking.class).singletonInScope();
        bind(RegisterSerialNumberTracking.class).singletonInScope();

        bind(LoginStateProvider.class).to(UserLoginStateProvider.class);
        bind(AccessTokenChecker.class).to(AccessTokenHelper.class);

        // Cached after first use, so the device UUID read from IdentityModel at that moment stays
        // fixed for the scope; getDeviceUUID() must not return null then, or toString throws.
        bind(DeviceInformation.class).toProviderInstance(() -> DeviceInformation.create(
                context,
                ReaderModuleCoreState.Instance().get(IdentityModel.class).getDeviceUUID().toString()
        )).providesSingletonInScope();
        bind(TipOnCardReaderHelper.class).singletonInScope();
        // OrderModel keeps its own static instance; the method reference defers to it, and the
        // scope caches what it returns.
        bind(OrderModel.class).toProviderInstance(OrderModel::Instance).providesSingletonInScope();
    }

    private LocationManager getLocationManager(Context context) {
        // The cast depends on LOCATION_SERVICE mapping to the platform LocationManager type.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * IdentityModel, TokenProvider, the identity login flag, DeviceInformation and OkHttpClient
     * must all be resolvable from ReaderModuleCoreState when this runs; asking for
     * DeviceInformation may trigger its provider first.
     */
    private ReceiptsAPI initReceiptsApi() {
        IdentityModel identityModel = ReaderModuleCoreState.Instance().get(IdentityModel.class);
        TokenProvider tokenProvider = ReaderModuleCoreState.Instance().get(TokenProvider.class);
        boolean isIdentityLoginEnabled = ReaderModuleCoreState.Instance().get(IdentityAuthLoginFeatureFlag.class).isEnabled();
        // The token provider is passed only when identity login is enabled; otherwise null is
        // passed in its place, and the configuration receives only the access token string, the
        // receipts URL and the merchant code.
        final Configuration receiptsConfiguration = new Configuration(identityModel.getAccessToken(), ReaderModuleCoreState.getReceiptsUrl(),
                identityModel.getMerchantCode(), isIdentityLoginEnabled ? tokenProvider : null);
        final DeviceInformation deviceInformation = ReaderModuleCoreState.Instance().get(DeviceInformation.class);
        OkHttpClient client = ReaderModuleCoreState.Instance().get(OkHttpClient.class);

        return new ReceiptsAPI.Builder(receiptsConfiguration, deviceInformation, client).build();
    }
}
