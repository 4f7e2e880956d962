/*
 * CrashTracker implementation whose methods do nothing; logged exceptions and user identifiers are
 * discarded, and the injectable constructor lets the injector supply it.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import com.fenvevo.base.analytics.reporting.CrashTracker;

import javax.inject.Inject;

public class CrashTrackerStub implements CrashTracker {

    @Inject
    public CrashTrackerStub() {

    }

    @Override
    public void logException(Throwable t) {

    }

    @Override
    public void setUserIdentifier(String identifier) {

    }
}
