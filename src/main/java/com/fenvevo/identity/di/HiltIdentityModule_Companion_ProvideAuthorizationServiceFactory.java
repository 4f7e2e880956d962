/*
 * A Dagger Factory that obtains an AppAuth AuthorizationService from the identity module's
 * companion provider method, passing it a Context. Each get() calls that method again, so any
 * reuse of the service is decided by the module method, not here.
 */
package com.fenvevo.identity.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class HiltIdentityModule_Companion_ProvideAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final Provider<Context> contextProvider;

  public HiltIdentityModule_Companion_ProvideAuthorizationServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationService get() {
    return provideAuthorizationService(contextProvider.get());
  }

  public static HiltIdentityModule_Companion_ProvideAuthorizationServiceFactory create(
      Provider<Context> contextProvider) {
    return new HiltIdentityModule_Companion_ProvideAuthorizationServiceFactory(contextProvider);
  }

  public static AuthorizationService provideAuthorizationService(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null service never reaches injected code.
    return Preconditions.checkNotNullFromProvides(HiltIdentityModule.Companion.provideAuthorizationService(context));
  }
}
