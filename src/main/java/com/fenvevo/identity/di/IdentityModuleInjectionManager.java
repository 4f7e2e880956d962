/*
 * Exposes the InvalidTokenHandler through a static accessor. The constructor records the new
 * object as the global instance. getInstance returns the most recently constructed manager, or
 * null if none has been built yet, so callers must construct one before reading it.
 */
package com.fenvevo.identity.di;

import android.content.Context;

import com.fenvevo.android.logging.Log;
import com.fenvevo.identity.token.InvalidTokenHandler;

public class IdentityModuleInjectionManager {

    private static IdentityModuleInjectionManager sInstance;
    private final InvalidTokenHandler mInvalidTokenHandler;

    public IdentityModuleInjectionManager(Context context, InvalidTokenHandler invalidTokenHandler) {
        Log.v("IdentityModuleInjectionManager() called with: context = [" + context + "], invalidTokenHandler = [" + invalidTokenHandler + "]");
        // Overwrites any earlier instance, so constructing a second manager replaces the first for
        // all later getInstance calls.
        sInstance = this;
        mInvalidTokenHandler = invalidTokenHandler;
    }

    public static IdentityModuleInjectionManager getInstance() {
        Log.v("getInstance() called");
        return sInstance;
    }

    public InvalidTokenHandler getInvalidTokenHandler() {
        return mInvalidTokenHandler;
    }
}
