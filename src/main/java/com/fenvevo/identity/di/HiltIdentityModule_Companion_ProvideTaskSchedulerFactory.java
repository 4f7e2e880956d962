/*
 * A Dagger Factory for TaskScheduler that needs no dependencies. For that reason create returns
 * one shared factory instead of a new object. Each get() still calls the module's companion
 * provider method, so whether the scheduler is shared depends on that method.
 */
package com.fenvevo.identity.di;

import com.fenvevo.identity.helper.TaskScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltIdentityModule_Companion_ProvideTaskSchedulerFactory implements Factory<TaskScheduler> {
  @Override
  public TaskScheduler get() {
    return provideTaskScheduler();
  }

  public static HiltIdentityModule_Companion_ProvideTaskSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TaskScheduler provideTaskScheduler() {
    return Preconditions.checkNotNullFromProvides(HiltIdentityModule.Companion.provideTaskScheduler());
  }

  /**
   * Java initializes this holder class on the first call to create, so the single factory is built
   * lazily and exactly once.
   */
  public static final class InstanceHolder {
    private static final HiltIdentityModule_Companion_ProvideTaskSchedulerFactory INSTANCE = new HiltIdentityModule_Companion_ProvideTaskSchedulerFactory();

    private InstanceHolder() {}
  }
}
