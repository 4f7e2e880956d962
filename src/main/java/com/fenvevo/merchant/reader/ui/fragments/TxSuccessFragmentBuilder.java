/*
 * Builds a TxSuccessFragment whose argument bundle may hold a serialized Screen under
 * "screenData", and copies it back into the fragment's mScreenData on injection.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.os.Bundle;

import com.fenvevo.merchant.reader.serverdriven.model.Screen;

public final class TxSuccessFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public static final void injectArguments(TxSuccessFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      // A fragment without an argument bundle fails here; a bundle lacking the key leaves
      // mScreenData unchanged.
      throw new IllegalStateException("No arguments set");
    }
    if (args.containsKey("screenData")) {
      target.mScreenData = (com.fenvevo.merchant.reader.serverdriven.model.Screen) args.getSerializable("screenData");
    }
  }

  public TxSuccessFragmentBuilder screenData(Screen screenData) {
    mArguments.putSerializable("screenData", screenData);
    return this;
  }

  public TxSuccessFragment build() {
    TxSuccessFragment fragment = new TxSuccessFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
