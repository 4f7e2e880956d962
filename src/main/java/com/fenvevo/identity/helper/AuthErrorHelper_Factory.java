/*
 * Hands Dagger one shared, stateless factory whose get() builds a new AuthErrorHelper on every
 * call, since the helper's constructor takes no dependencies.
 */
package com.fenvevo.identity.helper;

import dagger.internal.Factory;

public final class AuthErrorHelper_Factory implements Factory<AuthErrorHelper> {
  @Override
  public AuthErrorHelper get() {
    return newInstance();
  }

  public static AuthErrorHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthErrorHelper newInstance() {
    return new AuthErrorHelper();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so the JVM builds the shared factory once and
   * thread-safely.
   */
  public static final class InstanceHolder {
    private static final AuthErrorHelper_Factory INSTANCE = new AuthErrorHelper_Factory();

    private InstanceHolder() {
    }
  }
}
