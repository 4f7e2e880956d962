/*
 * Dagger factory for AirUsbDiscoveryController. The factory itself is one shared, stateless
 * instance, while each get() builds a new controller with its no-argument constructor.
 */
package com.fenvevo.merchant.reader.controllers;

import dagger.internal.Factory;

public final class AirUsbDiscoveryController_Factory implements Factory<AirUsbDiscoveryController> {
  @Override
  public AirUsbDiscoveryController get() {
    return newInstance();
  }

  public static AirUsbDiscoveryController_Factory create() {
    // InstanceHolder is only initialised on its first use, so the single factory instance is
    // created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static AirUsbDiscoveryController newInstance() {
    return new AirUsbDiscoveryController();
  }

  public static final class InstanceHolder {
    private static final AirUsbDiscoveryController_Factory INSTANCE = new AirUsbDiscoveryController_Factory();

    private InstanceHolder() {}
  }
}
