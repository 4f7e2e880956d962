/*
 * Builds AppAuthTokenProvider objects for Dagger from seven providers: the AppAuth
 * AuthorizationService, the auth repository, monitoring and auth-error helpers, a crash tracker, a
 * coroutine dispatcher provider and the MFA registration manager. Providers are kept from
 * construction and nothing is resolved until get(), which asks each provider once and passes the
 * results through newInstance. The static newInstance builds the same object from ready
 * dependencies, so both paths stay in step with the AppAuthTokenProvider constructor.
 */
package com.fenvevo.identity.token;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.helper.AuthErrorHelper;
import com.fenvevo.identity.helper.MonitoringHelper;
import com.fenvevo.identity.mfa.RegistrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class AppAuthTokenProvider_Factory implements Factory<AppAuthTokenProvider> {
  private final Provider<AuthorizationService> authorizationServiceProvider;

  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<MonitoringHelper> monitoringHelperProvider;

  private final Provider<AuthErrorHelper> authErrorHelperProvider;

  private final Provider<CrashTracker> crashTrackerProvider;

  /**
   * Named like the other provider fields but holds a Provider of CoroutinesDispatcherProvider, so
   * its get() yields the dispatcher provider object itself, not a dispatcher.
   */
  private final Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  private final Provider<RegistrationManager> registrationManagerProvider;

  public AppAuthTokenProvider_Factory(
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<CrashTracker> crashTrackerProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider,
      Provider<RegistrationManager> registrationManagerProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.monitoringHelperProvider = monitoringHelperProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.crashTrackerProvider = crashTrackerProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
    this.registrationManagerProvider = registrationManagerProvider;
  }

  @Override
  public AppAuthTokenProvider get() {
    // Arguments are evaluated left to right: of the seven providers, a failure in the fifth
    // (crashTrackerProvider) stops the call before the dispatcher and registration manager
    // providers are asked, and no token provider is built.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), monitoringHelperProvider.get(), authErrorHelperProvider.get(), crashTrackerProvider.get(), coroutinesDispatcherProvider.get(), registrationManagerProvider.get());
  }

  public static AppAuthTokenProvider_Factory create(
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<CrashTracker> crashTrackerProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider,
      Provider<RegistrationManager> registrationManagerProvider) {
    return new AppAuthTokenProvider_Factory(authorizationServiceProvider, repositoryProvider, monitoringHelperProvider, authErrorHelperProvider, crashTrackerProvider, coroutinesDispatcherProvider, registrationManagerProvider);
  }

  /**
   * Parameter order mirrors the fields and must stay aligned with the AppAuthTokenProvider
   * constructor when a dependency is added or moved.
   */
  public static AppAuthTokenProvider newInstance(AuthorizationService authorizationService,
      AuthRepository repository, MonitoringHelper monitoringHelper,
      AuthErrorHelper authErrorHelper, CrashTracker crashTracker,
      CoroutinesDispatcherProvider coroutinesDispatcherProvider,
      RegistrationManager registrationManager) {
    return new AppAuthTokenProvider(authorizationService, repository, monitoringHelper, authErrorHelper, crashTracker, coroutinesDispatcherProvider, registrationManager);
  }
}
