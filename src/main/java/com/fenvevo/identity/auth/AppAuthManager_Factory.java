/*
 * A Dagger Factory that builds AppAuthManager from eight dependency providers. The constructor or
 * create stores the providers. Each get() then asks every provider for a value in a fixed order
 * and passes them all to newInstance, which calls the AppAuthManager constructor. The factory
 * keeps no built instance, so every get() call makes a new AppAuthManager. Whether the
 * dependencies are shared depends on the providers supplied. newInstance can also be called
 * directly with objects that already exist, skipping the providers altogether.
 */
package com.fenvevo.identity.auth;

import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.helper.AuthErrorHelper;
import com.fenvevo.identity.helper.MonitoringHelper;
import com.fenvevo.identity.mfa.KeyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

/**
 * Immutable once constructed. All eight provider fields are assigned only in the constructor.
 */
public final class AppAuthManager_Factory implements Factory<AppAuthManager> {
  /**
   * Each provider is queried only when get() runs, not when the factory is built, so a dependency
   * is resolved lazily.
   */
  private final Provider<AuthorizationService> authorizationServiceProvider;

  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<MonitoringHelper> monitoringHelperProvider;

  private final Provider<AuthErrorHelper> authErrorHelperProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<CrashTracker> crashTrackerProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  private final Provider<KeyManager> keyManagerProvider;

  public AppAuthManager_Factory(Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider, Provider<AuthConfig> authConfigProvider,
      Provider<CrashTracker> crashTrackerProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<KeyManager> keyManagerProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.monitoringHelperProvider = monitoringHelperProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.authConfigProvider = authConfigProvider;
    this.crashTrackerProvider = crashTrackerProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
    this.keyManagerProvider = keyManagerProvider;
  }

  @Override
  public AppAuthManager get() {
    // The providers are read in the same order as AppAuthManager's constructor parameters. Any of
    // these get() calls may itself build a dependency, and an exception thrown there stops
    // construction.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), monitoringHelperProvider.get(), authErrorHelperProvider.get(), authConfigProvider.get(), crashTrackerProvider.get(), environmentHandlerProvider.get(), keyManagerProvider.get());
  }

  /**
   * A static twin of the constructor that takes the same eight providers in the same order.
   */
  public static AppAuthManager_Factory create(
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider, Provider<AuthConfig> authConfigProvider,
      Provider<CrashTracker> crashTrackerProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<KeyManager> keyManagerProvider) {
    return new AppAuthManager_Factory(authorizationServiceProvider, repositoryProvider, monitoringHelperProvider, authErrorHelperProvider, authConfigProvider, crashTrackerProvider, environmentHandlerProvider, keyManagerProvider);
  }

  /**
   * The argument order must match AppAuthManager's constructor exactly. This is the only place
   * that constructor is called from this factory.
   */
  public static AppAuthManager newInstance(AuthorizationService authorizationService,
      AuthRepository repository, MonitoringHelper monitoringHelper,
      AuthErrorHelper authErrorHelper, AuthConfig config, CrashTracker crashTracker,
      EnvironmentHandler environmentHandler, KeyManager keyManager) {
    return new AppAuthManager(authorizationService, repository, monitoringHelper, authErrorHelper, config, crashTracker, environmentHandler, keyManager);
  }
}
