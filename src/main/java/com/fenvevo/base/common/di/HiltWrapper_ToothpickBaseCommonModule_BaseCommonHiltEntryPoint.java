package com.fenvevo.base.common.di;

import dagger.hilt.android.EarlyEntryPoint;

/**
 * A wrapper that will inject {@link ToothpickBaseCommonModule.BaseCommonHiltEntryPoint} into Dagger.
 */
@EarlyEntryPoint
public interface HiltWrapper_ToothpickBaseCommonModule_BaseCommonHiltEntryPoint extends ToothpickBaseCommonModule.BaseCommonHiltEntryPoint {}
