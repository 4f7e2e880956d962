package com.fenvevo.merchant.reader.di.temporary;

import dagger.hilt.android.EarlyEntryPoint;

/** Hilt compile time generated class used to obtain Hilt generated code for super class in local modules compiled with Toothpick. **/
@EarlyEntryPoint
public interface HiltWrapper_ToothpickTempReaderIdentityModule_IdentityHiltEntryPoint extends ToothpickTempReaderIdentityModule.IdentityHiltEntryPoint {
}
