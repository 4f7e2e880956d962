/*
 * Supplies JsonRpcCallResultLogger instances to Dagger. create returns one shared factory held in
 * the lazily loaded InstanceHolder. get and newInstance build a new logger on every call, and each
 * new logger looks up its own monitoring logger from ReaderModuleCoreState.
 */
package com.fenvevo.merchant.reader.monitoring;

import dagger.internal.Factory;

public final class JsonRpcCallResultLogger_Factory implements Factory<JsonRpcCallResultLogger> {
  public static JsonRpcCallResultLogger_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JsonRpcCallResultLogger newInstance() {
    return new JsonRpcCallResultLogger();
  }

  @Override
  public JsonRpcCallResultLogger get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    private static final JsonRpcCallResultLogger_Factory INSTANCE = new JsonRpcCallResultLogger_Factory();

    private InstanceHolder() {
    }
  }
}
