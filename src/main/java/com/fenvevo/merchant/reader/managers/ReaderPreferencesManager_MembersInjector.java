/*
 * Performs field injection for ReaderPreferencesManager, giving it a SharedPreferences and a
 * Context. injectMembers resolves both providers and writes the results straight into the
 * manager's fields through the static inject methods. The manager must be created elsewhere before
 * this runs, and the fields hold nothing until then.
 */
package com.fenvevo.merchant.reader.managers;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderPreferencesManager_MembersInjector implements MembersInjector<ReaderPreferencesManager> {
  private final Provider<SharedPreferences> mPreferencesProvider;

  private final Provider<Context> mContextProvider;

  public ReaderPreferencesManager_MembersInjector(
      final Provider<SharedPreferences> mPreferencesProvider,
      final Provider<Context> mContextProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ReaderPreferencesManager> create(
      final Provider<SharedPreferences> mPreferencesProvider,
      final Provider<Context> mContextProvider) {
    // The argument order here must match the constructor: preferences first, then context.
    return new ReaderPreferencesManager_MembersInjector(mPreferencesProvider, mContextProvider
    );
  }

  public static void injectMContext(final ReaderPreferencesManager instance,
                                    final Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(final ReaderPreferencesManager instance,
                                        final SharedPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  @Override
  public void injectMembers(final ReaderPreferencesManager instance) {
    // Preferences are assigned before the context; both are fetched fresh from their providers on
    // each call.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMContext(instance, mContextProvider.get());
  }
}
