/*
 * Performs field injection for ReceiptPresenter, filling six fields: affiliate and identity
 * models, crash tracker, auto-receipt feature flag, analytics and config provider. The
 * constructor, or the equivalent create, stores one provider per field. injectMembers resolves
 * every provider once and assigns each result through a static inject method that writes the
 * presenter's field directly. The presenter has to exist before injection, and its fields are
 * unset until injectMembers finishes.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptPresenter_MembersInjector implements MembersInjector<ReceiptPresenter> {
  private final Provider<AffiliateModel> mAffiliateModelProvider;

  private final Provider<IdentityModel> mIdentityModelProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<AutoReceiptFeatureFlag> mAutoReceiptFeatureFlagProvider;

  private final Provider<Analytics> mAnalyticsProvider;

  /**
   * Unlike the other fields, this name has no "Provider" suffix added; it wraps a ConfigProvider,
   * so get() returns the config provider object itself.
   */
  private final Provider<ConfigProvider> mConfigProvider;

  public ReceiptPresenter_MembersInjector(
      final Provider<AffiliateModel> mAffiliateModelProvider,
      final Provider<IdentityModel> mIdentityModelProvider,
      final Provider<CrashTracker> mCrashTrackerProvider,
      final Provider<AutoReceiptFeatureFlag> mAutoReceiptFeatureFlagProvider,
      final Provider<Analytics> mAnalyticsProvider,
      final Provider<ConfigProvider> mConfigProvider) {
    this.mAffiliateModelProvider = mAffiliateModelProvider;
    this.mIdentityModelProvider = mIdentityModelProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mAutoReceiptFeatureFlagProvider = mAutoReceiptFeatureFlagProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mConfigProvider = mConfigProvider;
  }

  public static MembersInjector<ReceiptPresenter> create(
      final Provider<AffiliateModel> mAffiliateModelProvider,
      final Provider<IdentityModel> mIdentityModelProvider,
      final Provider<CrashTracker> mCrashTrackerProvider,
      final Provider<AutoReceiptFeatureFlag> mAutoReceiptFeatureFlagProvider,
      final Provider<Analytics> mAnalyticsProvider,
      final Provider<ConfigProvider> mConfigProvider) {
    // The six providers are positional; Analytics and ConfigProvider come after the feature flag,
    // in the same order as the constructor.
    return new ReceiptPresenter_MembersInjector(mAffiliateModelProvider,
            mIdentityModelProvider,
            mCrashTrackerProvider,
            mAutoReceiptFeatureFlagProvider,
            mAnalyticsProvider,
            mConfigProvider
    );
  }

  /**
   * Each inject method is a bare assignment and can be called alone to replace one field without
   * touching the others.
   */
  public static void injectMAffiliateModel(final ReceiptPresenter instance,
                                           final AffiliateModel mAffiliateModel) {
    instance.mAffiliateModel = mAffiliateModel;
  }

  public static void injectMAnalytics(final ReceiptPresenter instance,
                                      final Analytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMAutoReceiptFeatureFlag(final ReceiptPresenter instance,
                                                   final AutoReceiptFeatureFlag mAutoReceiptFeatureFlag) {
    // Stores the flag object itself rather than its enabled state, so any reading the presenter
    // does happens when it uses the field, not at injection time.
    instance.mAutoReceiptFeatureFlag =
            mAutoReceiptFeatureFlag;
  }

  public static void injectMConfigProvider(final ReceiptPresenter instance,
                                           final ConfigProvider mConfigProvider) {
    instance.mConfigProvider = mConfigProvider;
  }

  public static void injectMCrashTracker(final ReceiptPresenter instance,
                                         final CrashTracker mCrashTracker) {
    instance.mCrashTracker = mCrashTracker;
  }

  public static void injectMIdentityModel(final ReceiptPresenter instance,
                                          final IdentityModel mIdentityModel) {
    instance.mIdentityModel = mIdentityModel;
  }

  @Override
  public void injectMembers(final ReceiptPresenter instance) {
    // Fields are assigned in this order, with one get() per provider per call; values are not
    // reused between injections.
    injectMAffiliateModel(instance, mAffiliateModelProvider.get());
    injectMIdentityModel(instance, mIdentityModelProvider.get());
    injectMCrashTracker(instance, mCrashTrackerProvider.get());
    injectMAutoReceiptFeatureFlag(instance, mAutoReceiptFeatureFlagProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMConfigProvider(instance, mConfigProvider.get());
  }
}
