package com.fenvevo.identity.di;

import dagger.Module;

/**
 * A wrapper that will inject {@link HiltIdentityModule} into Dagger.
 */
@Module(includes = HiltIdentityModule.class)
public final class HiltWrapper_HiltIdentityModule {}
