/*
 * Answers whether the auth login flow is on by combining the config provider's app-type checks,
 * remote config flags, per-merchant opt-in and opt-out lists, and the last-login state kept in
 * identity preferences. isEnabled is the main gate, and isRefactoredLoginEnabled narrows it with
 * one more remote flag. canMigrateToAuthLoginFlow separately asks whether a user whose last login
 * used the old flow may move over.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.LoginUtils;
import com.fenvevo.merchant.reader.util.FeatureUtils;
import com.fenvevo.merchant.reader.util.StringUtils;

import javax.inject.Inject;

public class IdentityAuthLoginFeatureFlag {

    /**
     * Remote config identifiers. The options key returns a structured configuration that holds the
     * opt-in and opt-out merchant code lists.
     */
    private static final String AUTH_LOGIN_MIGRATION_ENABLED = "sso_login_migration_enabled";
    private static final String AUTH_LOGIN_2_0_OPTIONS = "login_2_0_options";
    private static final String REFACTORED_LOGIN_ENABLED = "refactored_login_enabled";

    private final ConfigProvider mConfigProvider;
    private final RemoteConfig mRemoteConfiguration;
    private final IdentityPreferencesManager mIdentityPreferencesManager;

    @Inject
    public IdentityAuthLoginFeatureFlag(ConfigProvider configProvider,
                                        RemoteConfig remoteConfiguration,
                                        IdentityPreferencesManager identityPreferencesManager) {
        this.mConfigProvider = configProvider;
        this.mRemoteConfiguration = remoteConfiguration;
        this.mIdentityPreferencesManager = identityPreferencesManager;
    }

    public boolean isEnabled() {
        // The checks run in order and the first match wins, so SDK or register app builds get
        // false before any merchant list is read.
        if (mConfigProvider.isSdk() || mConfigProvider.isRegisterApp()) {
            return false;
        }
        if (LoginUtils.canLogInImmediately() && mIdentityPreferencesManager != null && mIdentityPreferencesManager.getWasLastLoginOldLogin()) {
            return false;
        }

        // Opt-out is tested before opt-in, so a merchant code that appears in both lists yields
        // false. A null preferences manager skips both list checks.
        if (mIdentityPreferencesManager != null && isAuthLoginDisabledForMerchant(mIdentityPreferencesManager.getLastLoggedInMerchantCode())) {
            return false;
        }

        if (mIdentityPreferencesManager != null && isAuthLoginEnabledForMerchant(mIdentityPreferencesManager.getLastLoggedInMerchantCode())) {
            return true;
        }

        return isReleaseBuild() || FeatureUtils.isFeatureEnabled("sumup_reader_module_auth_login");
    }

    public boolean canMigrateToAuthLoginFlow() {
        // Evaluates left to right and stops at the first false, so the remote flags are read only
        // once the user can log in immediately and the last login used the old flow. All five
        // conditions must hold.
        return LoginUtils.canLogInImmediately()
                && mIdentityPreferencesManager != null
                && mIdentityPreferencesManager.getWasLastLoginOldLogin()
                && mRemoteConfiguration.boolForIdentifier(REFACTORED_LOGIN_ENABLED)
                && mRemoteConfiguration.boolForIdentifier(AUTH_LOGIN_MIGRATION_ENABLED);
    }

    public boolean isRefactoredLoginEnabled() {
        return isEnabled() && mRemoteConfiguration.boolForIdentifier(REFACTORED_LOGIN_ENABLED);
    }

    private boolean isAuthLoginEnabledForMerchant(String merchant) {
        RemoteFeatureConfiguration authLoginOptions = mRemoteConfiguration.remoteFeatureConfigurationForIdentifier(AUTH_LOGIN_2_0_OPTIONS);
        // A missing options entry or a null list counts as not listed, so the merchant falls
        // through to the next check in isEnabled.
        if (authLoginOptions != null && authLoginOptions.getOptInMerchantCodes() != null) {
            return authLoginOptions.getOptInMerchantCodes().contains(merchant);
        }
        return false;
    }

    private boolean isAuthLoginDisabledForMerchant(String merchant) {
        RemoteFeatureConfiguration authLoginOptions = mRemoteConfiguration.remoteFeatureConfigurationForIdentifier(AUTH_LOGIN_2_0_OPTIONS);
        if (authLoginOptions != null && authLoginOptions.getOptOutMerchantCodes() != null) {
            return authLoginOptions.getOptOutMerchantCodes().contains(merchant);
        }
        return false;
    }

    private boolean isReleaseBuild() {
        return StringUtils.equalsIgnoreCase("release", "release");
    }
}
