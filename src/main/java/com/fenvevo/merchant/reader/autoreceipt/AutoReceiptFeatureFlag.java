/*
 * Decides whether automatic receipts are on for the current merchant. It fetches the remote
 * feature configuration stored under a fixed key and asks it about the merchant's business country
 * code and merchant code.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Inject;

public class AutoReceiptFeatureFlag {

    private static final String AUTO_RECEIPTS_KEY = "auto_receipts_custom_merchants";

    private final RemoteConfig mRemoteConfig;
    private final IdentityModel mIdentityModel;

    @Inject
    public AutoReceiptFeatureFlag(
            final RemoteConfig remoteConfig,
            final IdentityModel identityModel) {
        mRemoteConfig = remoteConfig;
        mIdentityModel = identityModel;
    }

    public boolean isAutoReceiptFeatureEnabled() {
        final RemoteFeatureConfiguration remoteFeatureStatus = mRemoteConfig.remoteFeatureConfigurationForIdentifier(AUTO_RECEIPTS_KEY);

        // Any NullPointerException raised here becomes false, including one from a null
        // configuration returned for the key, so a missing entry reads as disabled.
        try {
            return remoteFeatureStatus.isFeatureEnabled(
                    mIdentityModel.getBusinessCountryCode(),
                    mIdentityModel.getMerchantCode()
            );
        } catch (NullPointerException e) {
            return false;
        }

    }
}
