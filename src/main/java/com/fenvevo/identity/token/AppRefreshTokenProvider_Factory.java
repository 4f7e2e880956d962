/*
 * Builds AppRefreshTokenProvider objects for Dagger from providers of a TokenProvider, a
 * TaskScheduler, the auth repository and a Pythia logger. Each get() resolves the four providers
 * in that order and passes them to newInstance, yielding a new object per call.
 */
package com.fenvevo.identity.token;

import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.helper.TaskScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppRefreshTokenProvider_Factory implements Factory<AppRefreshTokenProvider> {
  /**
   * Despite its name this field is a Provider of TokenProvider; its get() supplies the
   * TokenProvider passed as the first constructor argument.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<TaskScheduler> taskSchedulerProvider;

  private final Provider<AuthRepository> repositoryProvider;

  /**
   * Supplies the logger that newInstance receives as pythiaLogger.
   */
  private final Provider<PythiaMonitoringLogger> loggerProvider;

  public AppRefreshTokenProvider_Factory(
      Provider<TokenProvider> tokenProvider,
      Provider<TaskScheduler> taskSchedulerProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<PythiaMonitoringLogger> loggerProvider) {
    this.tokenProvider = tokenProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.repositoryProvider = repositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AppRefreshTokenProvider get() {
    return newInstance(tokenProvider.get(), taskSchedulerProvider.get(), repositoryProvider.get(), loggerProvider.get());
  }

  public static AppRefreshTokenProvider_Factory create(Provider<TokenProvider> tokenProvider,
      Provider<TaskScheduler> taskSchedulerProvider, Provider<AuthRepository> repositoryProvider,
      Provider<PythiaMonitoringLogger> loggerProvider) {
    return new AppRefreshTokenProvider_Factory(tokenProvider, taskSchedulerProvider, repositoryProvider, loggerProvider);
  }

  /**
   * Static path taking ready dependencies; it bypasses every provider and forwards the four
   * arguments unchanged to the constructor.
   */
  public static AppRefreshTokenProvider newInstance(TokenProvider tokenProvider,
      TaskScheduler taskScheduler, AuthRepository repository,
      PythiaMonitoringLogger pythiaLogger) {
    return new AppRefreshTokenProvider(tokenProvider, taskScheduler, repository, pythiaLogger);
  }
}
